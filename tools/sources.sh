#!/usr/bin/env bash
# Run by Maven in the app module (phase generate-sources):
#   bash tools/sources.sh <app basedir> <output dir>
# Links every file of src/main/java into <output dir>, less those listed in not-yet-built.txt
# (paths relative to src/main/java, one a line; '#' starts a comment): the first-commit sources
# that do not compile yet (README, "Sources left out of the build").
set -euo pipefail
BASEDIR=$(cd "${1:?app basedir}" && pwd)
OUT=${2:?output dir}
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASEDIR/src/main/java"
sed 's/#.*//; s/[[:space:]]*$//; /^$/d' "$BASEDIR/not-yet-built.txt" | sort -u > "$OUT/../not-yet-built.sorted"
find . -type f | sed 's|^\./||' | sort | comm -23 - "$OUT/../not-yet-built.sorted" | while read -r f; do
  mkdir -p "$OUT/$(dirname "$f")"
  ln -s "$PWD/$f" "$OUT/$f"
done
echo "[sources] $(find "$OUT" -type l | wc -l) sources built, $(wc -l < "$OUT/../not-yet-built.sorted") left out"
