#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, links their res/ and the app's with Debian's
# aapt in one call (which writes every library's R with the same ids), compiles the R classes and
# writes Robolectric's test_config.properties. Run by libs/pom.xml from the libs folder.
set -euo pipefail
cd "$(dirname "$0")"
app=$(cd ../src/main && pwd)
t=$(pwd)/target
rm -rf "$t/framework/res" "$t/aar" "$t/gen" "$t/classes" "$t/test-libs"
mkdir -p "$t/aar" "$t/gen" "$t/classes" "$t/test-libs"
res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  out="$t/classes"
  case "$name" in monitor-*|espresso-idling-resource-*) out="$t/test-libs" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  rm -f "$out"/META-INF/MANIFEST.MF "$out"/META-INF/*.SF "$out"/META-INF/*.RSA
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither <id name=".."/>, format= on android: attrs in styleables, percent
    # dimens nor forward "@id/" references in layouts.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
unzip -q -o "$t/framework/android-all-14.jar" resources.arsc AndroidManifest.xml -d "$t/framework/res"
jar cfM "$t/framework/framework-res.apk" -C "$t/framework/res" .
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" "${res_args[@]}" \
  -I "$t/framework/framework-res.apk" --extra-packages "$extra" \
  -J "$t/gen" -F "$t/resources.ap_"
find "$t/gen" -name R.java > "$t/r-sources.txt"
javac -nowarn -d "$t/classes" @"$t/r-sources.txt"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$app/AndroidManifest.xml
android_custom_package=com.alnovel.androidtv
PROPS
