"""Rewrites a copy of an AAR's res/ folder so that Debian's aapt 1, linking against Android 10's framework-res.apk,
reads it (called by tools/android.sh). Only what aapt 1 cannot link is changed:
- <id name="x"/> becomes <item type="id" name="x"/> (aapt 1 knows only the long form);
- <macro> (an aapt 2 feature) is inlined where @macro/name is used, then dropped, as aapt 2 does;
- an attr that a declare-styleable lists twice keeps its first line, and an android: attr in one loses its format
  (aapt 1 takes that for a second definition);
- <dimen name="x">30%</dimen> becomes <item name="x" type="dimen">30%</item>, the form aapt 1 takes fractions in;
- a layout's @id/x becomes @+id/x (aapt 1 does not see ids that a later file defines);
- folders for API 30 and later (-v30 … -v35) are left out: they name framework resources that Android 10 lacks;
- lines that name android:lStar (API 31, unknown to that framework-res.apk) are left out;
- a layout's support library AppCompat widget (material-dialogs' list items) becomes androidx appcompat's, since the
  support appcompat library is not on the class path.
"""
import os, re, shutil, sys

root = sys.argv[1]
for folder in os.listdir(root):
    if re.search(r"-v3\d\b", folder):
        shutil.rmtree(os.path.join(root, folder))
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(".xml")]
texts = {f: open(f, encoding="utf-8").read() for f in files}

macros = {}
for text in texts.values():
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value.strip()


def dedupe_styleable(match):
    seen, out = set(), []
    for line in match.group(0).split("\n"):
        attr = re.search(r'<attr [^>]*name="([^"]+)"', line)
        if attr:
            if attr.group(1) in seen:
                continue
            seen.add(attr.group(1))
        if attr and attr.group(1).startswith("android:"):
            line = re.sub(r' format="[^"]*"', "", line)
        out.append(line)
    return "\n".join(out)


for f, text in texts.items():
    new = re.sub(r"<id name=", '<item type="id" name=', text)
    new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
    for _ in range(3):  # a macro may name another macro
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
    new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe_styleable, new, flags=re.S)
    if os.path.basename(os.path.dirname(f)).startswith("layout"):
        new = new.replace('"@id/', '"@+id/')
        new = re.sub(r"android\.support\.v7\.widget\.(AppCompat\w+)", r"androidx.appcompat.widget.\1", new)
    new = "\n".join(line for line in new.split("\n") if "android:lStar" not in line)
    if new != text:
        open(f, "w", encoding="utf-8").write(new)
