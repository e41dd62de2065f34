#!/bin/bash
# Unzips each unpacked AAR's classes into target/classes and makes R for the app
# and every library package in one aapt run (see ../shared/ANDROID-BUILD.md).
set -e
FRAMEWORK="$1"
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
RES=(); PKGS=()
for a in target/aar-files/*.aar target/aar-files/*.apklib; do
  [ -f "$a" ] || continue
  d=target/aars/$(basename "${a%.*}")
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
done
# PullToRefresh's WebView variants use android.util.FloatMath, gone from the platform; nothing uses them
rm -rf target/aars/pulltorefresh-2.1.1/src/com/handmark/pulltorefresh/library/{PullToRefreshWebView.java,extras}
for d in target/aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  # an AAR with resources has R.txt; a source library (apklib) has src/
  if { [ -s "$d/R.txt" ] || [ -d "$d/src" ]; } && [ -f "$d/AndroidManifest.xml" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J target/generated-sources/r --extra-packages "$EXTRA" \
  -F target/resources.ap_
