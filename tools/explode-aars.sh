#!/usr/bin/env bash
# Run by Maven in module android-libs (exec-maven-plugin, phase process-resources):
#   bash tools/explode-aars.sh <android-libs build dir>
# Unzips each .aar that maven-dependency-plugin copied to <build>/aar/{main,test} into
# <build>/aar-exploded/{main,test}/<artifact>-<version>/ (res/ and AndroidManifest.xml are read by
# tools/android-resources.sh) and extracts classes.jar + libs/*.jar:
#   main AARs -> <build>/classes          (this module's output; the app depends on this module)
#   test AARs -> <build>/test-aar-classes (the app's surefire adds it to the test class path)
# When the set of AARs changes (a version bump), everything is redone from scratch.
set -euo pipefail
OUT=${1:?build dir}
command -v unzip >/dev/null || { echo "[explode-aars] needs unzip (apt-get install unzip)" >&2; exit 1; }
LIST=$(cd "$OUT/aar" && ls main test 2>/dev/null | tr '\n' ' ')
if [ "$(cat "$OUT/aar-exploded/.list" 2>/dev/null)" != "$LIST" ]; then
  rm -rf "$OUT/aar-exploded" "$OUT/classes" "$OUT/test-aar-classes"
fi
explode() { # $1 = main|test, $2 = classes output dir
  local src=$OUT/aar/$1 dst=$OUT/aar-exploded/$1 f name dir j
  mkdir -p "$dst" "$2"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar); dir=$dst/$name
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
    done
    touch "$dir/.done"
  done
}
explode main "$OUT/classes"
explode test "$OUT/test-aar-classes"
echo "$LIST" > "$OUT/aar-exploded/.list"
echo "[explode-aars] $(ls "$OUT/aar-exploded/main" | wc -l) main + $(ls "$OUT/aar-exploded/test" | wc -l) test AARs"
