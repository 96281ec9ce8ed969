#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aars
# and target/test-aars, puts their classes on the class path, and makes R and the resource package
# with Debian's aapt. Robolectric finds that package through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/unpacked
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/unpacked/$name
  out=$t/classes
  [[ $aar == $t/test-aars/* ]] && { [ -e $t/aars/$name.aar ] && continue; out=$t/test-classes; }
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ $out = $t/classes ] || continue
  # androidx.* repeats the support library's resources under its new package names: its R comes
  # from --extra-packages alone.
  [[ $name != androidx.* ]] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$extra"
# The project keeps its own Manifest class for the permission it declares.
rm -f $t/generated-sources/r/comtest/example/manew1/datingapp1/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=comtest.example.manew1.datingapp1
EOF
