#!/usr/bin/env python3
"""Writes values/public.xml so that aapt gives every resource in res/ the id that R.java already holds.
Usage: public_xml.py R.java res-dir out-dir"""
import os, re, sys
rjava, res, out = sys.argv[1:4]
ids = {}
kind = None
for line in open(rjava):
    for tok in re.findall(r"class (\w+)|\bint (\w+) = (\d+);", line):
        if tok[0]:
            kind = tok[0]
        elif kind != "styleable":
            ids[(kind, tok[1])] = int(tok[2])
found = set()
for d in sorted(os.listdir(res)):
    kind = d.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        if kind != "values":
            found.add((kind, f.split(".")[0]))
            continue
        text = open(os.path.join(res, d, f)).read()
        for tag, name in re.findall(r"<(string|plurals|color|dimen|style|bool|integer|attr|string-array|integer-array|array)\s+name=\"([^\"]+)\"", text):
            found.add(({"string-array": "array", "integer-array": "array"}.get(tag, tag), name))
        for typ, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text):
            found.add((typ, name))
rows = []
for kind, name in sorted(found):
    rid = ids.get((kind, name.replace(".", "_")))
    if rid is not None:
        rows.append(f'    <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
os.makedirs(os.path.join(out, "values"), exist_ok=True)
open(os.path.join(out, "values", "public.xml"), "w").write("<resources>\n" + "\n".join(rows) + "\n</resources>\n")
