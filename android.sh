#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, and compiles the app's and their resources with Debian's aapt into
# R.java and the resource apk that Robolectric loads.
set -euo pipefail
t=$PWD/target
res=() packages=()
for dir in aar aar-test; do
    out=$t/classes
    [ $dir = aar ] || out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t/$dir"/*.aar; do
        u=$t/unpacked/$(basename "$aar" .aar)
        rm -rf "$u" && mkdir -p "$u"
        (cd "$u" && jar xf "$aar")
        for j in "$u"/classes.jar "$u"/libs/*.jar; do
            [ ! -f "$j" ] || (cd "$out" && jar xf "$j")
        done
        if [ -d "$u/res/values" ]; then
            # aapt v1 knows no <id name="x"/> of aapt2.
            sed -i 's/<id name=/<item type="id" name=/' "$u"/res/values/*.xml
            res+=(-S "$u/res")
        fi
        if [ -s "$u/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml")")
        fi
    done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
