#!/usr/bin/env bash
# Resources for the build: unpacks each AAR (target/aar-files, from maven-dependency-plugin) into
# target/aars and its classes into target/aar-classes, runs Debian's aapt over src/main/res and every AAR's res/ to make R for the
# app, its modules and each AAR's package, and writes the resource package and manifest paths that
# Robolectric reads (com/android/tools/test_config.properties).
# Arguments: the target folder, framework-res.apk, the app's extra R packages (colon separated).
set -euo pipefail
target=$1 framework=$2 packages=$3
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$target/aar-classes" "$target/generated-sources/r" "$target/classes/com/android/tools"
res=(-S "$root/src/main/res")
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ "$dir" -nt "$file" ] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
done
for aar in "$target"/aars/*/; do
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$target/aar-classes" -x 'META-INF/*'; fi
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/aar-classes" -x 'META-INF/*'; done
  [ -d "$aar/res" ] || continue
  # aapt 1 takes no <id name="x"/> in values.xml.
  find "$aar/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' {} +
  res+=(-S "$aar/res")
  packages+=":$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/app.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.zendeza.velrono.slg
PROPS
