"""Rewrites unpacked library res/ so that aapt 1 reads it: framework attrs re-declared with a
format inside a styleable, <id name=.../> shorthand in values, and forward @id references."""
import os, re, sys

FRAMEWORK_ATTR = re.compile(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?')
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')
AT_ID = re.compile(r'"@id/')

for root, _, files in os.walk(sys.argv[1]):
    if "/res/" not in root + "/":
        continue
    for name in files:
        if not name.endswith(".xml"):
            continue
        path = os.path.join(root, name)
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = FRAMEWORK_ATTR.sub(r'<attr name="\1"', text)
        new = ID_TAG.sub(r'<item type="id" name="\1"/>', new)
        if os.path.basename(root).startswith("layout"):
            new = AT_ID.sub('"@+id/', new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)
