#!/usr/bin/env bash
# Build step (generate-sources): makes the aar dependencies usable by javac and Robolectric.
# Unpacks each aar's classes into target/classes (test-only aars into target/test-classes),
# remaps the androidx 2.0.0 lifecycle/arch twins back to android.arch, runs aapt to make R for the
# app and every library package, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars/x $T/generated-sources/r $T/test-config
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/test-config/com/android/tools

unpack() { # unpack <aar> <classes dir>: echoes the folder it was unzipped to
    local x=$T/aars/x/$(basename "$1" .aar)
    mkdir -p "$x"
    unzip -qo "$1" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$2" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? = 11 ]
    done
    echo "$x"
}

RES=() PACKAGES=()
for aar in $T/aars/main/*.aar; do
    x=$(unpack "$aar" $T/classes)
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && RES+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
        PACKAGES+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in $T/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes > /dev/null
done

ARCH=()
for dep in $T/aars/arch/*; do
    case "$dep" in
        *.aar) ARCH+=("$(unpack "$dep" $T/aars/x/none)/classes.jar") ;;
        *) ARCH+=("$dep") ;;
    esac
done
java -cp "$T/aars/asm/*" tools/Remap.java $T/classes "${ARCH[@]}"

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -vx com.pelrirex.foodypartner | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${RES[@]}" --extra-packages "$EXTRA" \
    -J $T/generated-sources/r -F $T/foodypartner.ap_

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/foodypartner.ap_
android_custom_package=com.pelrirex.foodypartner
PROPS
