#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their
# classes where javac and the tests find them, runs aapt to make R and the resource apk, and writes
# the test_config.properties through which Robolectric finds the manifest and that apk.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
res=()
pkgs=()
n=0
compile=" $(tr ':' ' ' < "$T/aar-compile.txt") "
for aar in $(tr ':' ' ' < "$T/aar-test.txt"); do
    n=$((n + 1))
    dir="$T/aar/$n"
    unzip -q -o "$aar" -d "$dir"
    if [[ "$compile" == *" $aar "* ]]; then
        classes="$T/classes"
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    else
        classes="$T/test-classes"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A stubs/assets -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/android/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
PROPS
