#!/usr/bin/env bash
# Android part of the Maven build (there is no Android SDK here): unpacks the AAR libraries that
# maven-dependency-plugin copied, writes BuildConfig, runs Debian's aapt for R and the resource apk,
# and writes the test_config.properties through which Robolectric finds them.
# Usage: build/android.sh <internal: true|false>
set -euo pipefail
cd "$(dirname "$0")/.."
internal=${1:-false}
t=target; gen=$t/generated-sources/android; work=$t/android
rm -rf "$work" "$gen"
mkdir -p "$work/assets" "$gen/com/calvafen/base" "$t/classes" "$t/test-classes/com/android/tools"
cp -r src/main/assets/. "$work/assets/"

res=(-S src/main/res)
pkgs=com.calvafen.base:com.calvafen.game
unpack() { # aar, classes dir
  local d=$work/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$2"
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$work/assets/"
  case $(basename "$1") in material-*) return ;; esac # its resources need a newer aapt
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt1 takes only the long form of an id item
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
}
for aar in "$t"/aar/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done

cat > "$gen/com/calvafen/base/BuildConfig.java" <<JAVA
// Written by build/android.sh.
package com.calvafen.base;

public final class BuildConfig {
    /** The internal build: no privacy dialog, and the ad-test home instead of the game. */
    public static final boolean IS_INTERNAL = $internal;
}
JAVA

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$work/resources.ap_" \
  "${res[@]}" -A "$work/assets" --extra-packages "$pkgs"

top=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/$work/assets
android_resource_apk=$top/$work/resources.ap_
android_custom_package=com.calvafen.home
PROPS
