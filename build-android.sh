#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path, makes R and the resource package with aapt,
# and tells Robolectric where the manifest and resources are.
set -e
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=()
for aar in $T/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  out=$T/aar/$scope/$(basename "$aar" .aar)
  mkdir -p "$(dirname "$out")"
  [ -d "$out" ] || unzip -qo "$aar" -d "$out"
  dest=$T/classes
  [ "$scope" = test ] && dest=$T/test-classes
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    # Exit code 11: the jar has no META-INF to leave out.
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  [ "$scope" = compile ] && [ -d "$out/res" ] && RES+=(-S "$out/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.funnyvid.latesthdvideoapp\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
