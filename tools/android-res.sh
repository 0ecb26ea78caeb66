#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR libraries that Maven copied to target/aar-files, puts their
# classes beside the app's in target/classes, and links the app's and the libraries' resources with aapt:
# R for the app and for each library package, the resource apk, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$1" && pwd)
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/kotlin-classes"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for f in "$t"/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"
  done
  # Kotlin 1.7 can't parse the module table of a library built by Kotlin 1.9 or newer.
  for m in "$t"/classes/META-INF/*.kotlin_module; do
    [ -f "$m" ] && [ "$(od -An -tu1 -j11 -N1 "$m" | tr -d ' ')" -ge 9 ] && rm "$m"
  done
  if [ -d "$d/res" ]; then
    # aapt (v1) reads no short <id name="x"/> form.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# SmartRefreshLayout's kernel is built against the support library: its classes get the androidx names.
python3 "$base/tools/jetify.py" "$t/classes/com/scwang"
# The ad library's own R (its layouts live in src/main/res).
pkgs+=(com.talrevo.luck)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.wx.memo.athought
PROPS
