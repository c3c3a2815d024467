#!/usr/bin/env bash
# The Android steps Maven has no plugin for; pom.xml runs this in generate-sources, after it has copied the AARs
# to target/aar/<scope>/; each is unpacked once into target/aar/<scope>/<artifact>/.
# 1. Class path: each AAR's classes.jar and libs/*.jar are unpacked into target/classes (test-scoped AARs into
#    target/test-classes), where javac, kotlinc and surefire find them.
# 2. Resources: Debian's aapt links src/main/res with the AARs' res against framework-res.apk, writes R.java for
#    the app and for each library whose code reads its own R, and the resource package Robolectric reads.
#    Debian's aapt 1 and its framework-res.apk (Android 10) can't read all of the libraries' res; tools/aar-res.py
#    rewrites a copy of it (see there) and leaves out only what they cannot link.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r"

extra=()
res=()
for aar in "$T"/aar/*/*.aar; do
  dir=${aar%.aar}
  name=$(basename "$dir")
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  case "$(basename "$(dirname "$dir")")" in test) out=$T/test-classes ;; *) out=$T/classes ;; esac
  if [ ! -e "$dir/.unpacked" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' 'META-INF/versions/*' 2>/dev/null \
        || [ $? = 11 ]  # 11: none of the excluded names is in this jar
    done
    touch "$dir/.unpacked"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a "${pkg//.//}/R\\$" >/dev/null; then
    extra+=("$pkg")
  fi
  # The old support library (android.support.*) brings classes only: the androidx libraries carry its res again.
  if [[ $pkg != android.support.* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -d "$T/aar-res/$name" ]; then
      cp -r "$dir/res" "$T/aar-res/$name"
      python3 tools/aar-res.py "$T/aar-res/$name"
    fi
    res+=(-S "$T/aar-res/$name")
  fi
done

packages=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx 'com.welsafen.softwaresolutions.link' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$packages" \
  -F "$T/resources.ap_"

# aar-res.py leaves out android:lStar (API 31), which core's ColorStateListItem lists and its compiled code reads as
# R.styleable.ColorStateListItem_android_lStar: put it back into each R, with its framework id (sorted after the
# other android: ids, so the app's attrs move up one index).
python3 - "$T/generated-sources/r" <<'PY'
import pathlib, re, sys
for f in pathlib.Path(sys.argv[1]).rglob("R.java"):
    s = f.read_text()
    m = re.search(r"int\[\] ColorStateListItem = \{\s*((?:0x0101\w+, )*)", s)
    if not m or "ColorStateListItem_android_lStar" in s:
        continue
    n = m.group(1).count("0x")
    s = s[:m.end()] + "0x01010647, " + s[m.end():]
    s = re.sub(r"(int ColorStateListItem_(?!android_)\w+ = )(\d+);", lambda k: k.group(1) + str(int(k.group(2)) + 1) + ";", s)
    s = s.replace("int ColorStateListItem_alpha", "int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha" % n, 1)
    f.write_text(s)
PY

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.welsafen.softwaresolutions.link
PROPS
