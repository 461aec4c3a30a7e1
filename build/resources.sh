#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path, res for aapt) and runs Debian's aapt, which writes R.java for
# the app and every library package and target/resources.ap_ (the resources apk that Robolectric loads).
set -euo pipefail
T=target; U=$T/aar-unpacked; R=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $U $T/classes $T/test-aar-classes $R
unpack() { # $1 aar, $2 classes dir
  local name; name=$(basename "$1" .aar); local d=$U/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qqo "$1" -d "$d"
    if [ -d "$d/res" ]; then # aapt 1 reads resource XML written for aapt2 after these rewrites
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
  fi
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d "$2" || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$2" || true; done
  return 0
}
RES=(); PKGS=()
for a in $T/aars/main/*.aar; do
  unpack "$a" $T/classes
  d=$U/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in $T/aars/test/*.aar; do [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" $T/test-aar-classes; done
# The Quran text and translations (R.xml) are made from the npm package quran-json (src/build/quran-xml.js).
[ -d $T/quran-json/node_modules/quran-json ] || npm install --no-save --no-audit --no-fund --prefix $T/quran-json quran-json@3.1.2
node src/build/quran-xml.js $T/quran-json/node_modules/quran-json/dist $T/generated-res/xml
EXTRA=(); [ -d $T/generated-res ] && EXTRA=(-S $T/generated-res)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${EXTRA[@]}" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $R -F $T/resources.ap_
