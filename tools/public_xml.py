#!/usr/bin/env python3
"""Pins the ids of the given R.java on the resources that a res folder defines.

Writes <res>/values/public.xml (and ids_public.xml declaring the ids made by @+id that R.java names),
so that aapt gives each resource the number that R.java and the code's literal ids give it.
Usage: public_xml.py RES_DIR (a copy of src/main/res, made by the build)."""
import os, re, sys

res = sys.argv[1]
rjava = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src/main/java/com/zaltatra/mspt/R.java')
given = {}
kind = None
for line in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        given[(kind, m.group(1))] = m.group(2)

defined, ids = set(), set()
value_tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
              'integer': 'integer', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'attr': 'attr', 'drawable': 'drawable', 'plurals': 'plurals'}
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, f)
        text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        if kind == 'values':
            if f in ('public.xml', 'ids_public.xml'):
                continue
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|bool|integer|attr|drawable|plurals)\s[^>]*?name="([^"]+)"', text):
                defined.add((value_tags[tag], name))
            for t, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + \
                           [(t, n) for n, t in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
                defined.add((t, name))
        else:
            defined.add((kind, f.split('.')[0]))
            ids.update(re.findall(r'@\+id/(\w+)', text))

extra_ids = sorted(n for n in ids if ('id', n) in given and ('id', n) not in defined)
defined.update(('id', n) for n in extra_ids)
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'ids_public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in extra_ids:
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(defined):
        if (t, n) in given:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (t, n, given[(t, n)]))
    out.write('</resources>\n')
