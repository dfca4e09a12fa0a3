#!/bin/bash
# Links app + library resources with aapt, writes R for every package, and puts library classes on the class path.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=(-S src/main/res); P=()
for a in $T/aar/*.aar; do d=$T/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d; done
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && P+=("$pkg")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' || true)
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${P[*]}")" -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.brilelix.partybuild
P
