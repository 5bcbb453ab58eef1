#!/bin/bash
# Unpacks AARs into target/classes, runs aapt (R.java + resources.ap_), writes Robolectric's test_config. Args: package android-all.jar
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD; T=$B/target; C=$T/classes; X=$T/aar-x; R=$T/generated-sources/r; TC=$T/test-classes/com/android/tools
mkdir -p "$C" "$R" "$TC"
if [ ! -f "$T/android-all-kt.jar" ]; then
  cp "$2" "$T/aa.tmp"; zip -qd "$T/aa.tmp" 'META-INF/*.kotlin_module' 'kotlin/*' || [ $? -eq 12 ]
  mv "$T/aa.tmp" "$T/android-all-kt.jar"
fi
rm -rf "$X"; res=(); pk=()
for a in "$T"/aars/*.aar; do
  d=$X/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$C"; fi; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pk+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -rf "$C/META-INF"
M=$B/src/main/AndroidManifest.xml; A=$B/src/main/assets; as=(); [ -d "$A" ] && as=(-A "$A")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$M" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$B/src/main/res" "${res[@]}" "${as[@]}" -J "$R" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pk[*]}")"
printf '%s\n' "android_merged_manifest=$M" "android_merged_resources=$B/src/main/res" "android_merged_assets=$A" \
  "android_resource_apk=$T/resources.ap_" "android_custom_package=$1" > "$TC/test_config.properties"
