#!/usr/bin/python3
# Placeholder art, animations and sounds. Run: /usr/bin/python3 tools/gen_assets.py
# Needs Debian packages python3-pil and fonts-wqy-zenhei.
import math, os, struct, wave
from PIL import Image, ImageDraw, ImageFont

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
FONT = '/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc'

# name W H shape colour [words]
# shapes: r rect, o rounded rect, e ellipse, c circle, t text only, n digit/label strip (cells = words or 0-9),
#         f frame (words = transparent window l,t,r,b), g ground (top 60 rows transparent), b bottom band.
# words: "\n" breaks lines; "text@cx,cy,size|..." places words at given points.
TABLE = r"""
fengmian 854 480 r #3a6e3a 开始游戏@269,255,40|成就@281,364,30|设置@115,440,22|帮助@40,440,22
shopbeijing 427 480 r #2c4a6b
changjing 854 480 r #9fd3f0
beijing02 854 480 r #dfeefa
changjing02 427 240 b #4f8f3f
changjing03 427 240 b #9ec4dc
jihuo 854 480 r #5a2d82 激活游戏@427,120,56|购买 6元@600,380,44|X@800,40,40
jiaocheng01 600 360 o #fff4c2 教程 1\n点击继续
jiaocheng02 600 360 o #fff4c2 教程 2\n点击继续
jiaocheng03 600 360 o #fff4c2 教程 3\n点击继续
jiaocheng04 600 360 o #fff4c2 教程 4\n点击继续
fanhui 70 70 c #3d7bd9 返回
fanhui02 70 70 c #1f3f73 返回
dikuang 640 340 o #f3e3c0
daojushangcheng 300 70 o #c8862a 道具商城
ddt_8 650 290 f #8a5a2b 20,30,630,275
jinbitubiao 32 32 c #f2c200 金
jinbishuzi 120 16 n #ffe066
shengming 40 36 e #e04050 命
shengmingshuzi 90 12 n #ffffff
dengjishuzi 140 20 n #7a3b00
shuzi_6prop 100 14 n #ffffff
dikuangprop 34 24 o #b02020
remai 60 40 o #e8301c 热卖
daoju 420 220 o #f6ecd2 图腾护盾\n3000@105,55,20|急速能量\n3000@315,55,20|魔法宝箱\n800@105,165,20|续命魔符\n6000@315,165,20
kaishianniu 180 100 o #c06010 开始游戏
chengjiuanniu 100 60 o #c06010 成就
bangzhu 200 70 o #c8862a 帮助
bangzhu_5 16 280 o #6b4a2a
bangzhu_zi 540 538 t #3a2a10 游戏帮助\n\n收集苹果、松果、冰鱼、雪莲和金币\n从上方踩到怪物可以消灭它\n碰到石头和冰锥会死亡\n掉进坑里也会死亡\n\n急速能量：加速飞行一段时间\n图腾护盾：保护角色一段时间\n续命魔符：死亡后复活\n\n完成关卡目标获得星星\n森林关卡全部三星解锁冰雪关卡
chengjiu_3 16 60 o #f0a020
guanyu_1 70 70 c #3d7bd9 关于
guanyu 200 70 o #c8862a 关于
guanyu_6 560 300 t #3a2a10 关于本游戏
shezhi 200 70 o #c8862a 设置
shezhi_1 80 36 t #3a2a10 音乐
shezhi_2 80 36 t #3a2a10 音效
shezhi_3 80 36 t #3a2a10 震动
shezhi_4 320 24 o #8a6a4a
shezhi_10 30 32 o #f0a020
shezhi_6 100 40 o #b0b0b0 开
shezhi_7 100 40 o #30a040 开
shezhi_8 100 40 o #b0b0b0 关
shezhi_9 100 40 o #d04030 关
renwukuang 300 300 o #e9d6a8 LV@70,38,18|金币加成@114,220,13|飞行时间@114,239,13|护盾时间@114,258,13|分数加成@114,279,13
shengji_11 40 50 e #f0a020 ◀
shengji_7 40 50 e #f0a020 ▶
jueseshengji 130 50 o #30a040 角色升级
jueseshengji02 130 50 o #1a5a24 角色升级
goumaijuese 130 50 o #d06010 购买角色
anniu_2 70 70 c #30a040 下一步
daojishi 100 12 n #ffffff
biaodian 6 12 t #ffffff :
chaozhilibao 276 200 o #e07030 超值礼包\n续命魔符x3 图腾护盾x3\n抽奖券x6 金币x12000\n6元
xianshitehui 270 190 o #c03070 限时特惠\n生命x100 续命魔符x3\n急速能量x3 金币x20000\n10元
choujianghuafei 140 24 t #ffffff 花费:1抽奖券或1000金币
choujiangkuang 330 90 f #f0c020 6,6,324,84
shengyu 60 20 t #ffffff 剩余
anniu_3 70 70 c #30a040 下一步
choujianganniu 120 40 o #e05020 抽奖
hufu02 56 56 c #8040c0 续命
tutenghudun02 56 56 c #2080d0 护盾
jisu02 56 56 c #f08020 急速
shengming03 56 56 c #e04050 生命x3
jinbi03 56 56 c #f2c200 1000
shengming02 56 56 c #f07080 生命x1
jinbitubiao02 56 56 c #e0b000 500
xumingwenzi 100 24 t #ffffff 续命魔符 x1
hudunwenzi 100 24 t #ffffff 图腾护盾 x1
jisuwenzi 100 24 t #ffffff 急速能量 x1
shengmingwenzi03 100 24 t #ffffff 生命 x3
jinbi1000 100 24 t #ffffff 金币 x1000
shengmingwenzi01 100 24 t #ffffff 生命 x1
jinbi500 100 24 t #ffffff 金币 x500
shengminggoumai 620 360 o #f3e3c0 生命购买@310,34,30|金币@55,68,16|10生命\n2元@63,240,22|30生命\n4元@203,240,22|60生命\n6元@343,240,22|999生命\n10元@483,240,22
jiaoseshengj11i 300 70 o #c8862a 角色升级
shengji_8 200 260 o #e9d6a8 LV@15,36,16
shengji_2 340 110 o #dbe8f5 当前能力@55,55,18|金币加成@145,39,12|飞行时间@145,59,12|护盾时间@145,79,12|分数加成@145,99,12
shengji_6 340 110 o #f5e0db 下一级@55,55,18|金币加成@145,39,12|飞行时间@145,59,12|护盾时间@145,79,12|分数加成@145,99,12
shengji_3 66 12 r #5a4a3a
shengji_4 66 12 r #40c040
shengji_1 120 40 o #30a040 升级@30,20,18
shuzi_3 80 12 n #ffffff
shengji_5 150 34 o #5a3a1a
ddt_7 300 70 o #c8862a 选择关卡
ddt_9 120 100 o #c89a5a
ddt_10 26 26 c #ffd020
ddt_11 26 26 c #707070
ddt_12 80 20 n #2a1a00 1234-
ddt_1 305 245 r #4a914a 森林@152,20,20
ddt_2 305 245 r #8a9aa8 冰雪 未解锁@152,20,20
ddt_3 305 245 r #a8d0ec 冰雪@152,20,20
ddt_4 305 245 r #c0def2 冰雪@152,20,20
ddt_5 305 245 r #58a858 森林@152,20,20
ddt_6 305 245 r #a8d0ec 冰雪@152,20,20
chengjiu_1 200 70 o #c8862a 成就
chengjiu_2 16 360 o #6b4a2a
chengjiu_6 540 86 o #f6ecd2
chengjiu_8 540 86 o #40404080
chengjiu_9 80 30 o #909090 未完成
chengjiu_4 80 30 o #e05020 领取
chengjiu_5 80 30 o #3070c0 已领取
jiemian_1 220 30 o #00000090
juli 36 28 o #3070c0 距离
shijian 36 28 o #c07030 时间
shuzi_1 120 18 n #ffffff
shuzi_2 12 18 t #ffffff /
pause 60 60 c #e0a020 暂停
jiaoseshengji 60 60 c #30a040 升级
pingguo 40 40 c #e03020 苹果
songguo 40 40 c #8a5a2a 松果
bingyu 40 40 e #3090e0 冰鱼
xuelian 40 40 c #f0c0e0 雪莲
caiguai 40 40 c #8040a0 踩怪
jingbai 40 40 c #f2c200 金币
jingbi 40 40 c #f2c200 金币
jiemian_11 64 64 c #f08020 急速
jiemian_10 64 64 c #2080d0 护盾
jiemian_12 64 64 c #8040c0 续命
daoji_1 64 10 r #303030
daoji_2 64 10 r #40d040
feisu 64 64 c #b07020 宝箱
xitie 64 64 c #20a0a0 二段跳
shenmizhufu 64 64 c #f2c200 金币
erduanskill 64 64 c #e04050 生命
sanduanskill 64 64 c #a0a0a0 道具
shengli_1 520 400 o #f3e3c0
shengli_2 90 90 c #ffd020
shengli_3 90 90 c #a0a0a0
shengli_4 80 30 t #3a2a10 分数
shengli_5 140 20 n #7a3b00
zanting_1 180 70 o #e07030 商店
zanting_10 100 16 n #b02020
zanting_2 130 50 t #3a2a10 秒内通关@82,9,16
zanting_7 130 50 t #3a2a10 秒内通关@82,9,16
zanting_3 130 50 t #3a2a10 苹果@30,9,16
zanting_11 130 50 t #3a2a10 松果@30,9,16
zanting_4 130 50 t #3a2a10 冰鱼@30,9,16
zanting_9 130 50 t #3a2a10 雪莲@30,9,16
zanting_5 130 50 t #3a2a10 金币@27,9,16
zanting_6 130 50 t #3a2a10 踩怪@65,9,16
zanting_8 130 50 t #3a2a10 分数@84,9,16
fanshouye 100 50 o #3d7bd9 首页
jixu 100 50 o #30a040 继续
jixu02 100 50 o #1a5a24 继续
renwu_1 240 60 o #c8862a 任务
renwu_2 140 50 o #30a040 开始
zantingshangcheng_2 260 160 o #e07030 超值礼包\n续命魔符x3 图腾护盾x3\n抽奖券x6 金币x12000\n6元
zantingshangcheng_3 260 160 o #c03070 限时礼包\n生命x100 续命魔符x3\n急速能量x3 金币x20000\n10元
button 100 100 c #3d7bd9 跳跃
bottle6 100 100 c #d06010 技能
juese0 160 200 e #d08040 角色1
juese1 160 200 e #4080d0 角色2
juese2 160 200 e #c04040 角色3
zhujue0 60 90 o #d08040
zhujue1 60 90 o #4080d0
zhujue2 60 90 o #c04040
dimian01 150 160 g #6a4a2a
dimian02 150 160 g #6f9fc0
taizi01 150 100 g #8a6a3a
taizi02 150 100 g #8fb8d8
guaiwu 60 60 e #a03020 怪物
xueren 60 60 e #f4f8ff 雪人
zhizhu 60 60 e #202020 蜘蛛
shitou 60 60 e #707070 石头
bingzhui 60 60 o #60c0e0 冰锥
jiaocheng 60 60 c #ffe040 教程
zhongdian 100 200 r #e03030 终点
baozou 110 130 e #ff802070
buffhudun 110 130 e #40a0ff70
baffchengjiu 100 60 o #ffd020 成就
baoxiang 80 64 o #b07020 礼包
goumai 60 40 o #e04050 补充生命
mofabaoxiang 300 300 o #b07020 魔法宝箱
shengli 60 90 o #ffd020 胜利
shengli02 60 90 o #ffa040 胜利
zhuiluosiwang 60 90 o #606060
siwang03 60 90 o #505070
tongguan 90 90 c #ffe060
caita 80 60 e #e0e0e0
baffjinbi 60 60 c #fff080
fuzi 50 50 c #8a5a2a 斧
xueqiu 40 40 c #ffffff
jingjiexian 60 60 c #ff3030 !
zanting 200 110 o #fff4c2e0 请稍候@100,92,22
"""

# Tasks (ItemTask): prefix, name, description, reward text of PREFIX_3 ('-' = none of its own)
TASKS = r"""
fengkuang 开始疯狂 第1关获得星星 金币x1000
mengxiang 梦想家 激活游戏 生命x10
yixue 第一滴血 第一次死亡 金币x2000
diyu 地狱归来 复活1次 金币x3000
yueyong 越挫越勇 复活10次 金币x12000
niepan 凤凰涅槃 复活20次 金币x24000
fangyu 防御之星 购买图腾护盾10次 金币x6000
tianshi 守护天使 购买图腾护盾20次 -
jisu 急速超人 购买急速能量10次 -
baozou 暴走战神 购买急速能量20次 -
diyitongjin 第一桶金 - x3
fukediguo 富可敌国 - 抽奖券x5
zhishengqian 多得只剩钱 - 抽奖券x10
pimi 所向披靡 踩掉一关的全部怪物 -
xijin 吸金财神 一关收集八成以上金币 抽奖券x2
pingguo 苹果大王 收集一关的全部苹果 急速能量x3
songshu 超级松鼠 收集一关的全部松果 -
xuelian 雪莲爱好者 收集一关的全部雪莲 图腾护盾x3
yu 馋嘴猫 收集一关的全部冰鱼 -
bianshen 华丽变身 购买新角色 金币x8000
zhanshen 战神附体 角色升到满级 金币x10000
senling 森林之王 森林关卡都获得星星 金币x15000
xueyu 雪域霸主 冰雪关卡都获得星星 -
chengjiudaren 成就达人 - 新角色
"""
PALETTE = ['#e05050', '#e09030', '#c0b020', '#50a050', '#30a0a0', '#4070d0', '#8050c0', '#c050a0']
for i, line in enumerate(TASKS.strip().splitlines()):
	p, name, desc, reward = line.split()
	TABLE += '%s_1 64 64 c %s %s\n' % (p, PALETTE[i % 8], name[:2])
	TABLE += '%s_2 300 50 t #3a2a10 %s\n' % (p, name + ('' if desc == '-' else '\\n' + desc))
	if reward != '-':
		TABLE += '%s_3 70 30 o #f2c200 %s\n' % (p, reward)

# Animations: names, anchor (c centre, f feet, b centre 15 px above), sequences per action
ANIMS = [
	('baffchengjiu goumai caita baffjinbi fuzi xueqiu jingjiexian zanting baozou buffhudun', 'c', [2]),
	('mofabaoxiang tongguan', 'c', [8]),
	('shengli shengli02 zhuiluosiwang siwang03', 'f', [8]),
	('baoxiang', 'b', [2, 2]),
	('pingguo songguo jingbi bingyu xuelian guaiwu xueren zhizhu shitou bingzhui jiaocheng zhongdian', 'c', [2, 2]),
	('zhujue0 zhujue1 zhujue2', 'f', [2, 2, 2, 2, 2, 2, 8]),
]

# Sounds: file, seconds per note, notes (Hz)
SOUNDS = [('music0', 0.25, [523, 659, 784, 659]), ('music1', 0.25, [392, 494, 587, 494])] + \
	[('sound%d' % i, 0.2, [300 + 80 * i]) for i in range(11)]


def rgba(s):
	s = s.lstrip('#')
	return tuple(int(s[i:i + 2], 16) for i in range(0, len(s), 2)) + ((255,) if len(s) == 6 else ())


def ink(fill):
	r, g, b, a = fill
	return (255, 255, 255, 255) if a < 160 or r * .3 + g * .59 + b * .11 < 150 else (42, 26, 0, 255)


def text(d, s, cx, cy, size, col, maxw=None, maxh=None, edge=0):
	while True:
		f = ImageFont.truetype(FONT, size)
		l, t, r, b = d.multiline_textbbox((0, 0), s, font=f, spacing=size // 3, align='center')
		if size <= 6 or ((maxw is None or r - l <= maxw) and (maxh is None or b - t <= maxh)):
			break
		size -= 1
	d.multiline_text((cx - (l + r) / 2, cy - (t + b) / 2), s, font=f, fill=col, spacing=size // 3, align='center',
		stroke_width=edge, stroke_fill=(42, 26, 0, 255))


def bitmap(name, w, h, shape, col, words):
	im = Image.new('RGBA', (w, h), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	fill = rgba(col)
	box = {'g': (0, 60, w - 1, h - 1), 'b': (0, h - h * 5 // 12, w - 1, h - 1)}.get(shape, (0, 0, w - 1, h - 1))
	if shape in 'rgbf':
		d.rectangle(box, fill=fill)
	elif shape == 'o':
		d.rounded_rectangle(box, radius=min(w, h) // 5, fill=fill)
	elif shape == 'e':
		d.ellipse(box, fill=fill)
	elif shape == 'c':
		m = min(w, h)
		d.ellipse(((w - m) // 2, (h - m) // 2, (w + m) // 2 - 1, (h + m) // 2 - 1), fill=fill)
	if shape == 'f':
		d.rectangle(tuple(int(v) for v in words.split(',')), fill=(0, 0, 0, 0))
		words = ''
	tc = fill if shape in 'tn' else ink(fill)
	if shape == 'n':
		cells = words or '0123456789'
		cw = w / len(cells)
		for i, ch in enumerate(cells):
			text(d, ch, cw * i + cw / 2, h / 2, h, tc, cw, h, ink(fill) != (255, 255, 255, 255))  # light digits get a dark edge
	elif '@' in words:
		for part in words.split('|'):
			s, pos = part.split('@')
			cx, cy, size = (int(v) for v in pos.split(','))
			text(d, s.replace('\\n', '\n'), cx, cy, size, tc)
	elif words:
		s = words.replace('\\n', '\n')
		n = s.count('\n') + 1
		text(d, s, w / 2, h / 2, int(h * (0.9 if shape == "t" else 0.6) / n), tc, w - min(12, w // 4), h - 4)
	im = im.quantize(16, method=Image.Quantize.FASTOCTREE)  # small palette files
	im.save(os.path.join(ROOT, 'assets', 'img', name + '.png'), optimize=True)
	return w, h


def utf(s):
	b = s.encode('utf-8')
	return struct.pack('>H', len(b)) + b


def animat(name, w, h, anchor, seqs):
	x, y = -w // 2, {'c': -h // 2, 'f': -h, 'b': -h // 2 - 15}[anchor]
	out = utf('image') + struct.pack('>h', 1) + utf(name)
	out += utf('module') + struct.pack('>h6h', 1, 5, 0, 0, 0, w, h)
	out += utf('action') + struct.pack('>h', len(seqs))
	for n in seqs:
		out += struct.pack('>h', n) + struct.pack('>hh', 0, 1) * n
	out += utf('frame') + struct.pack('>h', 1) + struct.pack('>h4h4h', 1, 0, 0, x, y, x, y, w, h)
	out += utf('end')
	with open(os.path.join(ROOT, 'assets', 'anim', name + '.dat'), 'wb') as f:
		f.write(out)


def sound(name, sec, notes):
	n = int(8000 * sec)
	data = bytes(int(128 + 50 * math.sin(2 * math.pi * hz * i / 8000)) for hz in notes for i in range(n))
	with wave.open(os.path.join(ROOT, 'res', 'raw', name + '.wav'), 'wb') as f:
		f.setnchannels(1)
		f.setsampwidth(1)
		f.setframerate(8000)
		f.writeframes(data)


for sub in ('assets/img', 'assets/anim', 'res/raw'):
	os.makedirs(os.path.join(ROOT, sub), exist_ok=True)
sizes = {}
for line in TABLE.strip().splitlines():
	f = line.split(None, 5)
	sizes[f[0]] = bitmap(f[0], int(f[1]), int(f[2]), f[3], f[4], f[5] if len(f) > 5 else '')
for names, anchor, seqs in ANIMS:
	for n in names.split():
		animat(n, *sizes[n], anchor, seqs)
for s in SOUNDS:
	sound(*s)
print(len(sizes), 'bitmaps,', sum(len(a[0].split()) for a in ANIMS), 'animations,', len(SOUNDS), 'sounds')
