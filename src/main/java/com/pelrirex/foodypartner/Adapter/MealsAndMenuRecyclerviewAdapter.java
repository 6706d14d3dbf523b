/*
 * Shows one of four lists (items, add-ons, categories or tables), each row with a name and an
 * on/off switch, and hands switch taps to the owning fragment. The mode is the first non-null of
 * items, addOns, category and tables. onBindViewHolder and getItemCount test them in that same
 * order, so the count and the bound sublist match. Every sublist comes from element 0 of
 * itemCustomizationHelpers. A tap checks connectivity through Helper_methods, then calls that
 * fragment's HotelFoodUpdate_api_call with the row's type, id and position. The adapter itself
 * changes no data.
 */
package com.pelrirex.foodypartner.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrirex.foodypartner.ClassHelper.ItemCustomizationHelper;
import com.pelrirex.foodypartner.Fragment.AddOns;
import com.pelrirex.foodypartner.Fragment.Category;
import com.pelrirex.foodypartner.Fragment.Items;
import com.pelrirex.foodypartner.Fragment.Tables;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Model.MealsAndMenuRecyclerviewViewholder;
import com.pelrirex.foodypartner.R;

import java.util.ArrayList;

public class MealsAndMenuRecyclerviewAdapter extends RecyclerView.Adapter<MealsAndMenuRecyclerviewViewholder>
{

    Context context;
    Items items;
    AddOns addOns;
    Category category;
    Tables tables;
    ArrayList<ItemCustomizationHelper>itemCustomizationHelpers;
    Helper_methods helper_methods;

    /**
     * Only one fragment argument needs to be non-null. Any later one in the order items, addOns,
     * category, tables is ignored once an earlier one is set.
     */
    public MealsAndMenuRecyclerviewAdapter(Context context, Items items, AddOns addOns,
                                           Category category, Tables tables,
                                           ArrayList<ItemCustomizationHelper> itemCustomizationHelpers) {
        this.context=context;
        this.items=items;
        this.addOns=addOns;
        this.category=category;
        this.tables=tables;
        this.itemCustomizationHelpers=itemCustomizationHelpers;
        helper_methods=new Helper_methods(this.context);
    }

    /**
     * The switch listener is set again on every bind, so a recycled holder's listener always
     * captures the position it is now showing.
     */
    @Override
    public void onBindViewHolder(@NonNull MealsAndMenuRecyclerviewViewholder holder, final int position)
    {
        //first we need to check weather which type(category,items,addons,tables) we are going to display
        //then define ur work according to type

        if(items!=null)
        {
            // Item type "non_veg" shows the non-veg icon and "veg" shows the veg icon, compared
            // ignoring case. Any other value makes the icon INVISIBLE, so its space stays and
            // names line up across rows.
            if(itemCustomizationHelpers.get(0).getItems().get(position).getItem_type().equalsIgnoreCase("non_veg"))
            {
                holder.veg_non_veg_iocn.setVisibility(View.VISIBLE);
                holder.veg_non_veg_iocn.setBackgroundResource(R.drawable.ic_non_veg_icon);
            }
            else if(itemCustomizationHelpers.get(0).getItems().get(position).getItem_type().equalsIgnoreCase("veg"))
            {
                holder.veg_non_veg_iocn.setVisibility(View.VISIBLE);
                holder.veg_non_veg_iocn.setBackgroundResource(R.drawable.ic_veg_icon);
            }
            else {
                holder.veg_non_veg_iocn.setVisibility(View.INVISIBLE);
            }
            holder.item_name.setText(itemCustomizationHelpers.get(0).getItems().get(position).getName());

            // Only a status equal to "available", ignoring case, draws the switch as on. Every
            // other status draws it off.
            if(itemCustomizationHelpers.get(0).getItems().get(position).getStatus().equalsIgnoreCase("available"))
            {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_on);
            }
            else {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_off);
            }

            // Tapping does not redraw the switch here. Its drawing changes only when the row is
            // bound again with a new status.
            holder.switch_on_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the tap only shows a toast; nothing is sent or queued
                    // for later.
                    if(helper_methods.isConnectingToInternet())
                    {
                        // The position is passed along with the type and id, so the fragment
                        // receives the index of the tapped row in the items sublist.
                        items.HotelFoodUpdate_api_call(itemCustomizationHelpers.get(0).getItems().get(position).getType(),itemCustomizationHelpers.get(0).getItems().get(position).getId(),position);
                    }
                    else
                    {
                        helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                    }
                }
            });
        }
        else if(addOns!=null)
        {
            // Add-ons follow the same icon, status and tap rules as items, but read from
            // getAdd_ons() and send taps to addOns.
            if(itemCustomizationHelpers.get(0).getAdd_ons().get(position).getItem_type().equalsIgnoreCase("non_veg"))
            {
                holder.veg_non_veg_iocn.setVisibility(View.VISIBLE);
                holder.veg_non_veg_iocn.setBackgroundResource(R.drawable.ic_non_veg_icon);
            }
            else if(itemCustomizationHelpers.get(0).getAdd_ons().get(position).getItem_type().equalsIgnoreCase("veg"))
            {
                holder.veg_non_veg_iocn.setVisibility(View.VISIBLE);
                holder.veg_non_veg_iocn.setBackgroundResource(R.drawable.ic_veg_icon);
            }
            else {
                holder.veg_non_veg_iocn.setVisibility(View.INVISIBLE);
            }
            holder.item_name.setText(itemCustomizationHelpers.get(0).getAdd_ons().get(position).getName());

            if(itemCustomizationHelpers.get(0).getAdd_ons().get(position).getStatus().equalsIgnoreCase("available"))
            {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_on);
            }
            else
            {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_off);
            }

            holder.switch_on_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(helper_methods.isConnectingToInternet()) {
                        addOns.HotelFoodUpdate_api_call(itemCustomizationHelpers.get(0).getAdd_ons().get(position).getType(), itemCustomizationHelpers.get(0).getAdd_ons().get(position).getId(), position);
                    }
                    else
                    {
                        helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                    }
                }
            });
        }
        else if(category!=null)
        {
            // Categories carry no veg marker, so the icon is GONE and the name takes its space.
            holder.veg_non_veg_iocn.setVisibility(View.GONE);
            holder.item_name.setText(itemCustomizationHelpers.get(0).getCategory().get(position).getName());

            if(itemCustomizationHelpers.get(0).getCategory().get(position).getStatus().equalsIgnoreCase("available"))
            {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_on);
            }
            else {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_off);
            }

            // Category taps go through the same connectivity check and pass the category's type,
            // id and position to category.HotelFoodUpdate_api_call.
            holder.switch_on_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(helper_methods.isConnectingToInternet()) {
                        category.HotelFoodUpdate_api_call(itemCustomizationHelpers.get(0).getCategory().get(position).getType(), itemCustomizationHelpers.get(0).getCategory().get(position).getId(), position);
                    }
                    else
                    {
                        helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                    }
                }
            });
        }
        else if(tables!=null)
        {
            // Tables are handled like categories: no icon, the same status switch, and taps routed
            // to tables.HotelFoodUpdate_api_call.
            holder.veg_non_veg_iocn.setVisibility(View.GONE);
            holder.item_name.setText(itemCustomizationHelpers.get(0).getTables().get(position).getName());

            if(itemCustomizationHelpers.get(0).getTables().get(position).getStatus().equalsIgnoreCase("available"))
            {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_on);
            }
            else {
                holder.switch_on_off.setBackgroundResource(R.drawable.ic_switch_off);
            }

            holder.switch_on_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(helper_methods.isConnectingToInternet()) {
                        tables.HotelFoodUpdate_api_call(itemCustomizationHelpers.get(0).getTables().get(position).getType(), itemCustomizationHelpers.get(0).getTables().get(position).getId(), position);
                    }
                    else
                    {
                        helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                    }
                }
            });
        }

    }

    /**
     * Uses the same precedence as onBindViewHolder, so every position RecyclerView binds lies
     * within the chosen sublist. With no fragment set it returns 0. Otherwise
     * itemCustomizationHelpers must hold at least one element, or get(0) throws.
     */
    @Override
    public int getItemCount()
    {
        if(items!=null)
        {
            return itemCustomizationHelpers.get(0).getItems().size();
        }
        else if(addOns!=null)
        {
            return itemCustomizationHelpers.get(0).getAdd_ons().size();
        }
        else if(category!=null)
        {
            return itemCustomizationHelpers.get(0).getCategory().size();
        }
        else if(tables!=null)
        {
            return itemCustomizationHelpers.get(0).getTables().size();
        }
        return 0;
    }

    @NonNull
    @Override
    public MealsAndMenuRecyclerviewViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meals_and_menu_layout,parent,false);
        return new MealsAndMenuRecyclerviewViewholder(v,context) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
