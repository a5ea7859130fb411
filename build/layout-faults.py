#!/usr/bin/env python3
"""Lists the added layouts' likely placement faults: a LinearLayout with no orientation,
a match_parent view ahead of others along a LinearLayout, and three or more views with no place in a
frame, relative or constraint layout. Usage: python3 build/layout-faults.py [src/main/res/layout]"""
import os, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
P = '{http://schemas.android.com/apk/res-auto}'
FRAMES = ('FrameLayout', 'CardView', 'MaterialCardView', 'CoordinatorLayout')


def kind(tag):
    return tag.rsplit('.', 1)[-1]


def attrs(v, prefix):
    return [k[len(prefix):] for k in v.attrib if k.startswith(prefix)]


def placed(v, parent):
    a, p = attrs(v, A), attrs(v, P)
    if parent == 'RelativeLayout':
        return any(k.startswith(('layout_align', 'layout_below', 'layout_above', 'layout_to', 'layout_center'))
                   for k in a)
    if parent == 'ConstraintLayout':
        return any(k.startswith('layout_constraint') and '_to' in k for k in p)
    return any(k in ('layout_gravity', 'layout_marginTop', 'layout_marginBottom', 'layout_marginStart',
                     'layout_marginLeft', 'layout_marginEnd', 'layout_marginRight', 'layout_margin') for k in a) \
        or 'layout_anchor' in p or 'layout_behavior' in p


def check(path):
    out = []
    for parent in ET.parse(path).iter():
        kids = [c for c in parent if kind(c.tag) not in ('requestFocus', 'tag')]
        pk = kind(parent.tag)
        ident = parent.get(A + 'id', pk)
        if pk == 'LinearLayout' and len(kids) > 1 and parent.get(A + 'orientation') is None:
            out.append(f'{ident}: LinearLayout of {len(kids)} with no orientation')
        if pk == 'LinearLayout' and len(kids) > 1:
            size = 'layout_height' if parent.get(A + 'orientation') == 'vertical' else 'layout_width'
            for c in kids[:-1]:
                if c.get(A + size) in ('match_parent', 'fill_parent') and not c.get(A + 'layout_weight') \
                        and c.get(A + 'visibility') != 'gone':
                    out.append(f'{ident}: {c.get(A + "id", kind(c.tag))} match_parent ahead of others')
        if pk in FRAMES + ('RelativeLayout', 'ConstraintLayout'):
            loose = [c for c in kids if not placed(c, pk) and c.get(A + 'visibility') not in ('gone', 'invisible')]
            if len(loose) >= 3:
                out.append(f'{ident}: {len(loose)} of {len(kids)} views with no place in {pk}')
    return out


if __name__ == '__main__':
    root = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res/layout'
    for name in sorted(os.listdir(root)):
        for fault in check(os.path.join(root, name)):
            print(f'{name}: {fault}')
