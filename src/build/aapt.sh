#!/bin/bash
# Makes R.java for kr.valdera.an and every AAR package, the resource bundle Robolectric reads,
# and unpacks the AARs' classes onto the class path (called by Maven in generate-sources).
set -euo pipefail
BASE=$1; T=$2; APP_PKG=kr.valdera.an
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
GEN=$T/generated-sources/r
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res_args=(-S "$BASE/src/main/res")   # first -S wins on duplicates: app res must come first
asset_args=(); [ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
unpack() { for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; done; return 0; }
explode() { for a in "$1"/*.aar; do [ -f "$a" ] || continue; d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d" -x 'jni/*'
      # aapt v1 rejects the AAPT2-only <id name=".."/> tag (lifecycle-runtime, savedstate, viewmodel)
      find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      touch "$d"; fi; done; }
explode "$T/aar"; explode "$T/aar-test"
for d in "$T"/aar/*/; do
  unpack "$d" "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
for d in "$T"/aar-test/*/; do [ -d "$d" ] && unpack "$d" "$T/test-classes"; done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${res_args[@]}" "${asset_args[@]}" -J "$GEN" --custom-package "$APP_PKG" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
