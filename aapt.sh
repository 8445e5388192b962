#!/bin/sh
# Unpacks each AAR's classes into target/classes and makes R for the app and every library
# package with one aapt call, plus the resource table that Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
LIB_RES=""
LIB_PACKAGES=""
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    fi
    [ -d "$dir/res" ] && LIB_RES="$LIB_RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && LIB_PACKAGES="$LIB_PACKAGES:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $LIB_RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "${LIB_PACKAGES#:}" -F $T/resources.ap_
