#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
# Usage: android-prepare.sh <basedir> <build-dir> <android-all.jar> <java.home>
#  1. unpacks target/aar/{main,test}/*.aar (copied there by dependency:copy-dependencies) and
#     extracts their classes.jar + libs/*.jar into target/classes resp. target/test-classes;
#  2. compiles resources with Debian's aapt (v1) for Robolectric's binary-resources mode:
#     target/generated-sources/aapt/**/R.java (app + every AAR package that has an R.txt)
#     target/aapt/resources.ap_ (referenced by com/android/tools/test_config.properties).
set -euo pipefail
export LC_ALL=C
BASE=$1; OUT=$2; ANDROID_ALL=$3; JDK=$4
JAR="$JDK/bin/jar"; [ -x "$JAR" ] || JAR=jar
JAVAP="$JDK/bin/javap"; [ -x "$JAVAP" ] || JAVAP=javap
FW=/usr/share/android-framework-res/framework-res.apk
AAR=$OUT/aar; GEN=$OUT/generated-sources/aapt; WORK=$OUT/aapt
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "android-prepare.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# ---- 1. AARs -------------------------------------------------------------------------------
# copy-dependencies never deletes: after an AAR version change two copies would be merged
dups=$(cd "$AAR" 2>/dev/null && ls */*.aar 2>/dev/null | sed -E 's/-[0-9][^/]*\.aar$//' | sort | uniq -d || true)
[ -z "$dups" ] || { echo "android-prepare.sh: stale AAR versions in $AAR ($dups): run mvn clean" >&2; exit 1; }
for scope in main test; do
  classes=$OUT/classes; [ $scope = test ] && classes=$OUT/test-classes
  mkdir -p "$AAR/$scope" "$classes"
  for aar in "$AAR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && "$JAR" xf "$j")
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    # AAR values written by aapt2 use syntax aapt v1 rejects; rewrite:
    #   <id name="x"/>                       -> <item type="id" name="x"/>
    #   <attr format=".." name="android:x"/> -> <attr name="android:x"/> (no re-declaring framework attrs)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
    fi
    # aapt2 <macro>s (Material): put each macro's value where it is used, drop the definitions
    if [ -d "$dir/res" ] && grep -rqs '<macro ' "$dir/res"; then
      python3 - "$dir/res" <<'PY'
import re, sys, pathlib
files = list(pathlib.Path(sys.argv[1]).glob('*/*.xml'))
macros = {}
for f in [f for f in files if f.parent.name.startswith('values')]:
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text()):
        macros[m.group(1)] = m.group(2).strip()
def expand(v, depth=0):
    m = re.fullmatch(r'@macro/(\S+)', v)
    return expand(macros[m.group(1)], depth + 1) if m and depth < 10 else v
for f in files:
    t = f.read_text()
    if '<macro' not in t and '@macro/' not in t: continue
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/[A-Za-z0-9_.]+', lambda m: expand(m.group(0)), t)
    f.write_text(t)
PY
    fi
    # aapt v1 wants an id declared before a layout names it: declare it where it is named
    [ -d "$dir/res" ] && find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#="@id/#="@+id/#g'
    touch "$dir/.done"
  done
done

# up to date? (saves aapt + recompiling R.java when no resource input changed)
if [ -f "$WORK/resources.ap_" ] && [ -d "$GEN" ] && [ -z "$(find "$BASE/src/main/res" \
     "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/assets" "$AAR" "$0" "$ANDROID_ALL" \
     -newer "$WORK/resources.ap_" -print -quit 2>/dev/null)" ]; then
  echo "android-prepare.sh: resources up to date"; exit 0
fi

# ---- 2. framework resources newer than API 29 ---------------------------------------------
# Debian's framework-res.apk is API 29, and aapt cannot parse android-all's (API 35) resources.arsc.
# So build a stub "android" package holding every public resource of android-all that API 29 lacks
# (e.g. attr/lStar used by androidx.core, color/system_accent1_500 used by Material 3), with its
# real ID (read from android-all's android.R$<type>), and pass it to aapt as a second -I.
rm -rf "$GEN" "$WORK"; mkdir -p "$GEN" "$WORK/fwext/res/values"
aapt dump resources "$FW" 2>/dev/null \
  | sed -nE 's#.*spec resource 0x01[0-9a-f]{6} android:([a-z]+)/([A-Za-z0-9_.]+):.*#\1 \2#p' | sort -u > "$WORK/fw29.txt"
TYPES="attr id color dimen string integer bool drawable"
(cd "$WORK" && "$JAR" xf "$ANDROID_ALL" $(for t in $TYPES; do echo "android/R\$$t.class"; done))
"$JAVAP" -constants $(for t in $TYPES; do echo "$WORK/android/R\$$t.class"; done) | awk '
  /class android\.R\$/ { sub(/.*android\.R\$/, ""); sub(/[ {].*/, ""); t = $0; next }
  /public static final int .* = / { gsub(/[;=]/, " "); print t, $5, $6 }' | sort > "$WORK/sdk.txt"
STUB=$WORK/fwext/res/values/public.xml; echo '<resources>' > "$STUB"
for type in $TYPES; do
  case $type in
    attr) def='<attr name="%s"/>' ;;            id) def='<item type="id" name="%s"/>' ;;
    color) def='<color name="%s">#0000</color>' ;; dimen) def='<dimen name="%s">0dp</dimen>' ;;
    string) def='<string name="%s">-</string>' ;; integer) def='<integer name="%s">0</integer>' ;;
    bool) def='<bool name="%s">false</bool>' ;; drawable) def='<item type="drawable" name="%s">#0000</item>' ;;
  esac
  join -v1 <(sed -n "s/^$type //p" "$WORK/sdk.txt" | sort) <(sed -n "s/^$type //p" "$WORK/fw29.txt" | sort) |
  while read -r name id; do
    printf "  $def<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n" "$name" "$type" "$name" "$id"
  done >> "$STUB"
done
echo '</resources>' >> "$STUB"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
  > "$WORK/fwext/AndroidManifest.xml"
aapt package -f -x -M "$WORK/fwext/AndroidManifest.xml" -S "$WORK/fwext/res" -F "$WORK/framework-ext.apk"

# ---- 3. aapt -------------------------------------------------------------------------------
# -S order = priority: the app first, then the AARs. One R.java per AAR package with an R.txt.
RES=(-S "$BASE/src/main/res"); PKGS=()
for dir in "$AAR"/main/*/ "$AAR"/test/*/; do
  dir=${dir%/}; [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && PKGS+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# the project's own modules that had their own R: each gets the app's ids
PKGS+=(app bi.pc.core com.photo.ai.king app.photoeffect ai.photo.enhancer.photoclear.commonlib)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -I "$WORK/framework-ext.apk" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$WORK/resources.ap_" > "$WORK/aapt.log" 2>&1 && rc=0 || rc=$?
# lookups into the stub package make aapt warn about entry counts: hide that noise
grep -v -E 'ResTable_typeSpec entry count inconsistent|is beyond type entryCount' "$WORK/aapt.log" >&2 || true
[ "$rc" -eq 0 ] || { echo "android-prepare.sh: aapt failed (exit $rc)" >&2; exit "$rc"; }
echo "android-prepare.sh: $(find "$GEN" -name R.java | wc -l) R.java, $(( ${#RES[@]} / 2 )) res dirs," \
  "$(grep -c '<public' "$STUB") stubbed API30+ framework resources -> $WORK/resources.ap_"
