#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in target/aar,
# puts their classes in target/classes (javac, tests) and target/lib (kotlinc), and has Debian's aapt make
# R for the app and every library package, and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p "$t/classes" "$t/lib" "$t/r"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" && unzip -qo "$d/classes.jar" -d "$t/lib"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    v="$d/res/values/values.xml"
    [ -f "$v" ] && sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$v"
    res+=(-S "$d/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/resources.ap_" --extra-packages "$extra"
