#!/bin/bash
# Called by the pom in generate-sources: opens the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes in target/classes, makes R.java for the app and every library with
# Debian's aapt, packs the resources for Robolectric and tells Robolectric where they are.
# Arguments: the app's package, the framework-res.apk to link against.
set -e
cd target
for f in aar/*.aar; do
    d=${f%.aar}
    rm -rf "$d"
    unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
done
res=()
for d in aar/*/res; do res+=(-S "$d"); done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:)
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" --extra-packages "$packages" -I "$2" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_custom_package=$1
END
