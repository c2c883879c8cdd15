#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder, with framework-res.apk as $1: unpacks the
# AARs that Maven copied to target/aars (their classes into target/classes), fixes the aapt2-era
# syntax in their res/ that Debian's aapt v1 can't read, and builds target/app.ap_ and the
# libraries' R classes. The committed R.java files are compiled in place of aapt's own.
set -euo pipefail
fw=$1
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/assets"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v31
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|(<attr name="android:[^"]*")\s+format="[^"]*"|\1|g' \
    -e 's|<attr format="[^"]*"\s+(name="android:)|<attr \1|g' \
    -e 's|<dimen name="([^"]*)">(-?[0-9.]+%)</dimen>|<item type="fraction" name="\1">\2</item>|g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
rm -f "$t/generated-sources/r/com/brivinor/admin/R.java" "$t/generated-sources/r/androidx/fragment/R.java"
