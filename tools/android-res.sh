#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
#
#   android-res.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR R_SRC_DIR
#
# Input:  BUILD_DIR/aar/main/*.aar (compile scope) and BUILD_DIR/aar/test/*.aar
#         (test-only), copied there by maven-dependency-plugin copy-dependencies in
#         the initialize phase.
# Output: - each AAR exploded under BUILD_DIR/android/aar/{main,test}/NAME/
#         - the content of classes.jar (and libs/*.jar) of every main AAR copied into
#           CLASSES_DIR, of every test AAR into TEST_CLASSES_DIR (both are always on
#           javac's and surefire's class path, so no system-scope tricks are needed)
#         - R.java (constant ids) for the app package and for every AAR package whose
#           classes reference their own R, in R_SRC_DIR (only rewritten when changed)
#         - BUILD_DIR/android/resources.ap_ (binary manifest + resources.arsc + res/),
#           read by Robolectric through com/android/tools/test_config.properties
set -euo pipefail

BASEDIR=$1
BUILD=$2
CLASSES=$3
TEST_CLASSES=$4
RSRC=$5
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
WORK=$BUILD/android

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# unzip is faster; the JDK's jar tool is always there.
extract() { # extract ZIP DIR
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

mkdir -p "$WORK" "$CLASSES" "$TEST_CLASSES" "$RSRC"

# 1. explode AARs and copy their classes (skipped when the AAR did not change)
explode() { # explode SCOPE DEST_CLASSES
  local scope=$1 dest=$2 aar name dir
  for aar in "$BUILD/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$WORK/aar/$scope/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -f "$dest/META-INF/aar/$name" ]; then
      rm -rf "$dir"
      mkdir -p "$dir/classes"
      extract "$aar" "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && extract "$jar" "$dir/classes"
      done
      rm -f "$dir/classes/META-INF/MANIFEST.MF"
      cp -a "$dir/classes/." "$dest/"
      mkdir -p "$dest/META-INF/aar"
      touch "$dir/.done" "$dest/META-INF/aar/$name"
    fi
  done
}
explode main "$CLASSES"
explode test "$TEST_CLASSES"

# 2. resource dirs (app first: aapt gives the first -S the highest priority, later
#    ones are overlays that --auto-add-overlay lets add new resources) and the
#    packages that need an R class (those whose classes use PKG/R$...)
RES_ARGS=(-S "$APP_RES")
PKGS=()
for dir in "$WORK"/aar/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && grep -rqaF "${pkg//.//}/R\$" "$dir/classes"; then
    PKGS+=("$pkg")
  fi
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
EXTRA=$(printf '%s\n' "${PKGS[@]+"${PKGS[@]}"}" | grep -vxF -e "$APP_PKG" -e '' | sort -u | paste -sd: - || true)
EXTRA_ARGS=()
[ -d "$APP_ASSETS" ] && EXTRA_ARGS+=(-A "$APP_ASSETS")
[ -n "$EXTRA" ] && EXTRA_ARGS+=(--extra-packages "$EXTRA")

# 3. aapt: R.java for all packages + the resource package Robolectric loads
rm -rf "$WORK/gen" && mkdir -p "$WORK/gen"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  "${EXTRA_ARGS[@]+"${EXTRA_ARGS[@]}"}" \
  -J "$WORK/gen" \
  -F "$WORK/resources.ap_"
{ set +x; } 2>/dev/null

# 4. copy R.java files only when they changed (keeps incremental compiles incremental)
(cd "$WORK/gen" && find . -name 'R.java') | while read -r f; do
  if ! cmp -s "$WORK/gen/$f" "$RSRC/$f"; then
    mkdir -p "$(dirname "$RSRC/$f")"
    cp "$WORK/gen/$f" "$RSRC/$f"
  fi
done
echo "android-res.sh: R for $APP_PKG${EXTRA:+:$EXTRA}; $WORK/resources.ap_"
