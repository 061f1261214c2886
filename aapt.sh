#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and compiles the app's resources together
# with theirs: writes R.java for the app and for every library package into
# target/generated-sources/r and the resource table into target/resources.ap_, and unpacks each
# AAR's classes.jar into target/classes for javac and Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
gen=target/generated-sources/r
mkdir -p "$gen" target/classes
res=() pkgs=()
for aar in target/aars/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  unzip -qo "$d/classes.jar" -d target/classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
