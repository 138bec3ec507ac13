"""Writes each library's R class from its own R.txt names, with the final ids of the app's R.txt."""
import os, re, sys

app_rtxt, aar_dir, out_dir = sys.argv[1:4]
final = {}
with open(app_rtxt) as f:
    for line in f:
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        final[(typ, name)] = (kind, value)

done = set()
for lib in sorted(os.listdir(aar_dir)):
    rtxt = os.path.join(aar_dir, lib, "R.txt")
    manifest = os.path.join(aar_dir, lib, "AndroidManifest.xml")
    if not os.path.exists(rtxt) or not os.path.exists(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if package in done or package == "acr.browser.lightning":
        continue
    done.add(package)
    types = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) < 3:
            continue
        typ, name = parts[1], parts[2]
        if (typ, name) in final:
            types.setdefault(typ, set()).add(name)
    if not types:
        continue
    lines = [f"package {package};", "", "public final class R {"]
    for typ in sorted(types):
        lines.append(f"    public static final class {typ} {{")
        for name in sorted(types[typ]):
            kind, value = final[(typ, name)]
            if kind == "int[]":
                lines.append(f"        public static int[] {name} = {value.replace('{', '{ ').strip()};")
            else:
                lines.append(f"        public static int {name} = {value};")
        lines.append("    }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")
