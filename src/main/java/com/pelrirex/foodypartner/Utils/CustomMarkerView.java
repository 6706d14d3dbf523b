package com.pelrirex.foodypartner.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

/**
 * Chart marker showing the selected point's value. Data set 0 is revenue and data set 1 is orders;
 * any other index keeps the previous text.
 */
public class CustomMarkerView extends MarkerView {

    private TextView tt_count,tt_text;

    private Context context;
    Shared_preferences shared_preferences;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;

        tt_count =  findViewById(R.id.tt_count);
        tt_text =  findViewById(R.id.tt_text);

        shared_preferences = new Shared_preferences(context);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // Revenue shows the raw float after the stored currency symbol, with no rounding.
        if (dataSetIndex==0){
            tt_text.setText("Revenue");
            tt_count.setText(shared_preferences.get_SharedMoney_symbol()+" " + e.getVal());
            tt_count.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else if (dataSetIndex==1){
            tt_text.setText("Order");
            // The order count shown comes from the first report's graph list, not from the bar.
            // Reads the count at the entry's x index, so the chart's x positions must match that
            // graph list. An empty report list or a shorter graph list throws.
            tt_count.setText(""+Global_data.competedOrderReportHelpers.get(0).getGraph().get(e.getXIndex()).getCount());
            tt_count.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

        Log.d("dataSetIndex    ",dataSetIndex+" " + e.getData() + "   " + e.getVal() + "  " + e.getXIndex());
    }

    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
