#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path, makes every
# R class and target/resources.ap_ with aapt (version 1), generates the view bindings, and writes Robolectric's
# test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"

packages=()
resdirs=()
for file in "$T"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar="$T/aars/$name/"
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  # androidx.test:monitor and WorkManager's test helper are test dependencies: their classes go on the test class path only.
  test=false; case "$name" in monitor|work-testing) test=true;; esac
  dest="$T/classes"; $test && dest="$T/test-classes"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  $test && continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt 1 cannot read some newer forms: rewrite the copies, never the originals.
    cp -r "$aar/res" "$T/aar-res/$name"
    find "$T/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$T/aar-res/$name" -name '*.xml' -not -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$T/aar-res/$name")
  fi
done

# R packages the code names: imports of X.R and fully qualified X.R.type references.
for p in $(grep -rhoE '(import [a-z][A-Za-z0-9_.]*\.R;?$|[a-z][A-Za-z0-9_]*(\.[a-z][A-Za-z0-9_]*)+\.R\.(id|string|layout|drawable|color|dimen|style|attr|menu|array|plurals|font|anim|raw|xml|integer|bool|mipmap))' \
    src/main/java stubs 2>/dev/null | sed -E 's/^import //; s/;$//; s/\.R(\..*)?$//' | sort -u); do
  [ "$p" = "$APP_PACKAGE" ] || packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" -A src/main/assets -I "$FRAMEWORK" --extra-packages "$extra" -F "$T/resources.ap_"

python3 tools/view-bindings.py "$APP_PACKAGE" "$T/generated-sources/r"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF
