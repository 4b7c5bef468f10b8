#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml from what res/ defines, with the ids that the
committed R.java holds, so that aapt builds a resource table whose ids match R.java.
Run from the project root after adding or removing resources: python3 scripts/public_ids.py"""
import os, re, sys, xml.etree.ElementTree as ET

RES = 'src/main/res'
R_JAVA = 'src/main/java/cn/sydazo/columbus/R.java'
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'attr': 'attr', 'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals',
               'drawable': 'drawable'}

def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids

def defined():
    found, used_ids = set(), set()
    for d in sorted(os.listdir(RES)):
        path = os.path.join(RES, d)
        kind = d.split('-')[0]
        for f in sorted(os.listdir(path)):
            full = os.path.join(path, f)
            if kind == 'values':
                if f in ('public.xml', 'ids.xml'):
                    continue
                for el in ET.parse(full).getroot():
                    tag = el.tag if el.tag != 'item' else el.get('type')
                    if tag == 'declare-styleable':
                        for a in el.iter('attr'):
                            if ':' not in a.get('name') and a.get('format'):
                                found.add(('attr', a.get('name')))
                    elif tag in VALUE_TYPES:
                        found.add((VALUE_TYPES[tag], el.get('name')))
                    elif tag == 'id':
                        used_ids.add(el.get('name'))
                continue
            name = f.split('.')[0]
            found.add((kind, name))
            if f.endswith('.xml'):
                used_ids.update(re.findall(r'@\+?id/(\w+)', open(full, encoding='utf-8').read()))
    return found, used_ids

def main():
    ids = r_ids()
    found, used_ids = defined()
    missing = sorted(k for k in found | {('id', i) for i in used_ids}
                     if (k[0], k[1].replace('.', '_')) not in ids)
    for kind, name in missing:
        print('not in R.java: %s/%s' % (kind, name), file=sys.stderr)
    with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(used_ids):
            if ('id', i) in ids:
                out.write('    <item type="id" name="%s"/>\n' % i)
        out.write('</resources>\n')
    entries = sorted((ids[(k, n.replace('.', '_'))], k, n) for k, n in found | {('id', i) for i in used_ids}
                     if (k, n.replace('.', '_')) in ids)
    with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for value, kind, name in entries:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        out.write('</resources>\n')
    return 1 if missing else 0

if __name__ == '__main__':
    sys.exit(main())
