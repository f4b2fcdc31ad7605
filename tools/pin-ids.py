# Writes src/main/res/values/public.xml (and ids.xml): pins every resource that res/ defines to its id in
# com/torsazo/sanping/dalian/R.java, so the packed resources keep the given ids. Run from the project root after
# adding or removing a resource.
import os, re, glob
root = os.path.join(os.getcwd(), "src/main")
rjava = open(root + "/java/com/torsazo/sanping/dalian/R.java", encoding="utf-8").read()
ids = {}
for cls, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", rjava, re.S):
    for name, val in re.findall(r"public static final int (\w+)=(0x[0-9a-f]+);", body):
        ids[(cls, name)] = val
defined = set()
layout_ids = set()
res = root + "/res"
for d in os.listdir(res):
    typ = d.split("-")[0]
    for f in glob.glob(res + "/" + d + "/*"):
        base = os.path.basename(f)
        if typ == "values":
            if base in ("public.xml", "ids.xml"):
                continue
            txt = open(f, encoding="utf-8").read()
            for tag, name in re.findall(r"<(string|color|style|dimen|string-array|integer-array|array|item type=\"id\")\s+name=\"([\w.]+)\"", txt):
                t = {"string-array": "array", "integer-array": "array", "item type=\"id\"": "id"}.get(tag, tag)
                defined.add((t, name.replace(".", "_")))
            for name in re.findall(r"<item\s+name=\"(\w+)\"\s+type=\"id\"", txt):
                defined.add(("id", name))
        else:
            defined.add((typ, base.split(".")[0]))
            if f.endswith(".xml"):
                layout_ids.update(re.findall(r"@\+id/(\w+)", open(f, encoding="utf-8").read()))
for i in layout_ids:
    defined.add(("id", i))
pinned = sorted((t, n, ids[(t, n)]) for t, n in defined if (t, n) in ids)
with open(res + "/values/public.xml", "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n, v in pinned:
        out.write('    <public type="%s" name="%s" id="%s" />\n' % (t, n, v))
    out.write("</resources>\n")
pinned_ids = sorted(n for t, n, v in pinned if t == "id")
with open(res + "/values/ids.xml", "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in pinned_ids:
        out.write('    <item type="id" name="%s" />\n' % n)
    out.write("</resources>\n")
print(len(pinned), "pinned;", len(defined) - len(pinned), "free:", sorted(x for x in defined if x not in ids))
