#!/bin/bash
# Makes R and the resource APK with Debian's aapt, and puts the classes of the unpacked AARs
# on the class path (androidx.test's on the test class path only).
# Usage: build-resources.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
out=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=com.bridanix.library.permission:com.qiyukf.unicorn
for file in "$out"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$out/aars/$name"
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        case "$name" in
            monitor*|espresso*) dest="$out/test-classes" ;;
            *) dest="$out/classes" ;;
        esac
        unzip -qo "$aar/classes.jar" -d "$dest" -x 'META-INF/*'
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${res_args[@]}" \
    --extra-packages "$packages" \
    -J "$out/generated-sources/r" \
    -F "$out/app.ap_"
