#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aar and makes the R classes and resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/.."
T=target/aar
S=(); P=()
for a in $T/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d/x"; unzip -qo "$a" -d "$d"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$d/x"; done
    [ -n "$(ls -A "$d/x")" ] && (cd "$d/x" && zip -qr ../classes.jar .)
    rm -rf "$d/x"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res") && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The project keeps its own modified in.srain.cube.views.loadmore: the cube-sdk copies must not shadow it.
zip -qd $T/cube-sdk/classes.jar 'in/srain/cube/views/loadmore/*' >/dev/null 2>&1 || true
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
# com.zhy.view.R is committed with its numeric ids (pinned by res/values/public.xml): never generate it.
rm -f target/generated-sources/r/com/zhy/view/R.java
