#!/usr/bin/python3
"""Writes src/main/assets/map/*.dat, the map segments SceneElem reads (big-endian):
int width cells (60 = 3000 px), int count, then per element: UTF name, UTF resname,
int buildType, int x, int y, int movex, int movey.  ElemX = x+25+movex, ElemY = y+movey."""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'map')
# element centre y: ground piece, pickup, monster/rock/marker, platform, pickup on a platform, flag
GY, PY, MY, TY, TPY, FY = 400, 335, 350, 240, 205, 280


def el(res, bt, cx, cy, name=''):
    return (name, res, bt, cx - 25, cy)


def segment(ground, gres, tres, items, plats=()):
    """ground: 20 chars, '=' a 150-px ground piece, '.' a gap; plats: piece indices of platforms."""
    out = [el(gres, 1, 75 + 150 * k, GY) for k, c in enumerate(ground) if c == '=']
    out += [el(tres, 1, 75 + 150 * k, TY) for k in plats]
    return out + items


def row(res, x0, n, y=PY, step=50, bt=2):
    return [el(res, bt, x0 + i * step, y) for i in range(n)]


def write(name, elems):
    b = struct.pack('>ii', 60, len(elems))
    for nm, res, bt, x, y in elems:
        for s in (nm, res):
            s = s.encode()
            b += struct.pack('>H', len(s)) + s
        b += struct.pack('>iiiii', bt, x, y, 0, 0)
    with open(os.path.join(OUT, name + '.dat'), 'wb') as f:
        f.write(b)


F, I = ('dimian01', 'taizi01'), ('dimian02', 'taizi02')
SEGS = {
    # level 0 start: tutorials before the first gap, a monster and a rock
    'forest0': segment('======.=========.===', *F, row('jingbi', 300, 7) + [
        el('jiaocheng', 7, 875, MY, 'teach1')] + row('pingguo', 1275, 2, step=150) + row('pingguo', 1300, 3, TPY) + [
        el('jiaocheng', 7, 1525, MY, 'teach2'), el('guaiwu', 5, 1825, MY),
        el('jiaocheng', 7, 2075, MY, 'teach3'), el('shitou', 6, 2175, MY)] + row('jingbi', 2650, 4), (8, 9)),
    # forest end: arrival flag over the last screen
    'forest1': segment('=====.=====.========', *F, row('jingbi', 200, 5) + row('pingguo', 1000, 3) + [
        el('zhizhu', 11, 1275, MY), el('songguo', 2, 1450, PY)] + row('jingbi', 1950, 4) + [
        el('shitou', 6, 2175, MY), el('pingguo', 2, 2350, PY),
        el('zhongdian', 8, 2625, FY)]),
    'forest2': segment('====.====.=====.====', *F, row('songguo', 150, 3) + [el('guaiwu', 5, 1000, MY)] +
        row('jingbi', 1250, 4) + row('pingguo', 1700, 3, TPY) + row('songguo', 2000, 3) + [
        el('shitou', 6, 2550, MY), el('guaiwu', 5, 2800, MY)], (11, 12)),
    'forest3': segment('===.=====.======.===', *F, row('jingbi', 100, 3) + [el('zhizhu', 11, 825, MY)] +
        row('songguo', 1000, 3) + [el('guaiwu', 5, 1800, MY)] + row('pingguo', 1550, 2) + [
        el('shitou', 6, 2050, MY)] + row('jingbi', 2250, 4)),
    'ice0': segment('=====.=====.=====.==', *I, row('jingbi', 150, 4) + [el('xueren', 11, 500, MY)] +
        row('bingyu', 1000, 3) + [el('bingzhui', 9, 1350, MY)] + row('xuelian', 1050, 2, TPY) +
        row('jingbi', 1900, 4) + [el('xueren', 11, 2200, MY), el('bingzhui', 9, 2400, MY)], (7,)),
    'ice1': segment('====.=====.=========', *I, row('bingyu', 150, 3) + [el('xueren', 11, 900, MY)] +
        row('xuelian', 1100, 2) + [el('zhizhu', 11, 1350, MY)] + row('jingbi', 1850, 4) + [
        el('bingzhui', 9, 2150, MY), el('bingyu', 2, 2400, PY), el('zhongdian', 8, 2625, FY)]),
    'ice2': segment('======.====.====.===', *I, row('jingbi', 200, 4) + [el('bingzhui', 9, 600, MY)] +
        row('xuelian', 1150, 3) + [el('xueren', 11, 1350, MY)] + row('bingyu', 1800, 2) + [
        el('bingzhui', 9, 2100, MY), el('xueren', 11, 2750, MY)] + row('xuelian', 2300, 2, TPY), (15,)),
}

if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    for n, e in SEGS.items():
        write(n, e)
