#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res for aapt),
# then compiles the app's res with theirs through Debian's aapt into target/resources.ap_ and
# generates R for the app and for each library package whose classes read their own R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/assets
stamp=$T/aar/.done
if [ ! -f $stamp ]; then
  for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null; done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects <id name=".."/> and format= on android: attrs inside styleables
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<declare-styleable\b.*?<\/declare-styleable>)/my $s=$1; $s =~ s{<attr\b([^>]*?)\s+format="[^"]*"([^>]*?\bname="android:)}{<attr$1$2}g;
          $s =~ s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g; $s/gse;'
    fi
  done
  touch $stamp
fi
# every id the AARs name, declared once so that forward @id/x references resolve
ids=$T/aar-ids/values
mkdir -p $ids
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' $T/aar/*/res 2>/dev/null | sed -E 's/@\+?id\///' | sort -u |
    sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'
} > $ids/aar_ids.xml
# library packages whose classes read their own R
extra=$(for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -f "$d/classes.jar" ] || continue
  p=${pkg//./\/}
  n=$(unzip -p "$d/classes.jar" | grep -ac "$p/R\\$" || true)
  if [ "$n" -gt 0 ]; then echo "$pkg"; fi
done | sort -u | paste -sd: -)
args=(-S src/main/res)
for d in $T/aar/*/res; do args+=(-S "$d"); done
args+=(-S $T/aar-ids)
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${args[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
