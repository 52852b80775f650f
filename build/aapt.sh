#!/usr/bin/env bash
# Unzips the AARs (classes into target/classes, res patched for aapt v1) and runs aapt:
# R.java for the app and every package listed in build/r-packages.txt, and target/resources.ap_.
set -euo pipefail; cd "$(dirname "$0")/.."; T=target; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk; mkdir -p $T/aars $T/classes
for d in $T/aars/*/; do [ -d "$d" ] && [ ! -f "$T/aar-files/$(basename "$d").aar" ] && rm -rf "$d"; done
for f in $T/aar-files/*.aar; do d=$T/aars/$(basename "$f" .aar)
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] || continue; unzip -q -o "$j" -d $T/classes -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
      unzip -q -o "$j" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; done
    [ -d "$d/res" ] && { grep -rlE --include='*.xml' '<id name=|<attr format="[^"]*" name="android:' "$d/res" | xargs -r sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' || true; }
    [ -d "$d/res" ] && { grep -rl --include='*.xml' '"@id/' "$d"/res/layout* 2>/dev/null | xargs -r sed -i 's#"@id/#"@+id/#g' || true; }
    touch "$d/.done"; fi; done
S=(-S src/main/res); P=()
for d in $T/aars/*/; do [ -f "$d/AndroidManifest.xml" ] || continue
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); [ -d "$d/res" ] && S+=(-S "$d/res"); done
while read -r p; do [[ -z "$p" || "$p" == \#* ]] || P+=("$p"); done < build/r-packages.txt
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${S[@]}" -I "$FW" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -J "$GEN" -F $T/resources.ap_ --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd: -)"
