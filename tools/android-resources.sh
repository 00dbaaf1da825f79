#!/usr/bin/env bash
# Run by Maven in the app module (exec-maven-plugin, phase generate-sources); usable by hand:
#   bash tools/android-resources.sh <app basedir> <app build dir> <exploded AAR dir>
#  1. installs Debian's aapt (it brings aapt2) and android-framework-res if missing (needs root)
#  2. aapt2 compile: each AAR's res/ (cached) and the app's src/main/res
#  3. aapt2 link against Debian's framework-res.apk (API 29), app res over all AAR res:
#     R.java for the app package and for every AAR package -> <build>/generated-sources/aapt
#     resource APK that Robolectric loads                   -> <build>/android/resources.ap_
set -euo pipefail
BASEDIR=$(cd "${1:?app basedir}" && pwd)
OUT=${2:?build dir}
EXPLODED=${3:?exploded AAR dir}
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

if [ ! -x "$AAPT2" ] || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "[android-resources] installing Debian packages aapt and android-framework-res"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q >/dev/null
    apt-get install -y -q --no-install-recommends aapt android-framework-res >/dev/null
  else
    echo "[android-resources] needs Debian packages aapt and android-framework-res" >&2; exit 1
  fi
fi
[ -d "$EXPLODED" ] || { echo "[android-resources] $EXPLODED missing: build module android-libs first" >&2; exit 1; }

GEN=$OUT/generated-sources/aapt
COMPILED=$OUT/aapt/compiled
rm -rf "$GEN"; mkdir -p "$GEN" "$COMPILED" "$OUT/android"

# Overlay order, lowest priority first: the other AARs, then these (later wins), then the app.
HIGH_PRIORITY="appcompat-resources appcompat material"
libs=()
for dir in "$EXPLODED"/*/; do
  name=$(basename "$dir"); base=${name%-[0-9]*}
  case " $HIGH_PRIORITY " in *" $base "*) continue ;; esac
  libs+=("$name")
done
for p in $HIGH_PRIORITY; do
  for dir in "$EXPLODED/$p"-[0-9]*/; do [ -d "$dir" ] && libs+=("$(basename "$dir")"); done
done

overlays=(); packages=()
for name in "${libs[@]}"; do
  dir=$EXPLODED/$name
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  if [ ! -f "$COMPILED/$name.zip" ] || [ "$dir/.done" -nt "$COMPILED/$name.zip" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$COMPILED/$name.zip"
  fi
  overlays+=(-R "$COMPILED/$name.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -f "$COMPILED/app.zip"
if [ -d "$APP_RES" ]; then
  "$AAPT2" compile --dir "$APP_RES" -o "$COMPILED/app.zip"
  overlays+=(-R "$COMPILED/app.zip")
fi
extra=(); [ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
assets=(); [ -d "$APP_ASSETS" ] && assets=(-A "$APP_ASSETS")

"$AAPT2" link -I "$FRAMEWORK" --manifest "$MANIFEST" --auto-add-overlay \
  --java "$GEN" "${extra[@]}" "${assets[@]}" "${overlays[@]}" -o "$OUT/android/resources.ap_"
echo "[android-resources] R for the app + ${#packages[@]} AAR packages; $OUT/android/resources.ap_"
