#!/bin/bash
# Android steps of the Maven build (run by maven-antrun-plugin in generate-sources):
# expands each AAR that maven-dependency-plugin copied into target/aars (classes into
# target/classes, or target/test-classes for the test AARs), then runs Debian's aapt over the
# app's manifest, res/ and assets/ with the res/ and assets/ of every AAR that has them: R.java
# for the app and the libraries' packages, and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
app_package=$2
work=$target/aars/expanded
rm -rf "$work"
res_args=()
asset_args=()
packages=()
for kind in main test; do
    dest=$target/classes
    [ $kind = test ] && dest=$target/test-classes
    mkdir -p "$dest"
    for aar in "$target/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$work/$kind/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # rc 11: a jar that holds nothing but META-INF
            [ -e "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
        done
        [ $kind = main ] && [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
        if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
app_args=(-M src/main/AndroidManifest.xml)
[ -d src/main/res ] && app_args+=(-S src/main/res)
[ -d src/main/assets ] && app_args+=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay "${app_args[@]}" "${res_args[@]}" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package "$app_package" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
