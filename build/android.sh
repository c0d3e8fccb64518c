#!/bin/bash
# Run by Maven (generate-sources): puts the support-library AARs on the class path, makes R and
# the resources apk with Debian's aapt, and builds the native key stand-ins of stubs/native.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res $T/native
RES_ARGS=""
PKGS="com.torrivel.address:com.torrivel.auction.order:com.torrivel.coupon:com.torrivel.library:com.torrivel.order:com.torrivel.payshare:com.torrivel.ui:com.torrivel.yiqu"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  case "$name" in
    androidx.test.*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS="$RES_ARGS -S $dir/res"; fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$name" in androidx.test.*) ;; *) PKGS="$PKGS:$pkg" ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
JAVA_INC=$(dirname $(dirname $(readlink -f $(which javac))))/include
for lib in tgsdk yipaiSDK; do
  gcc -shared -fPIC -O2 -I"$JAVA_INC" -I"$JAVA_INC/linux" -DLIB_$lib \
    -o $T/native/lib$lib.so stubs/native/keys.c
done
# The app keeps its own com.torrivel.yipai.Manifest; aapt's copies would clash with it.
find $T/generated-sources/r -name Manifest.java -delete
