#!/usr/bin/env python3
"""Unpack AARs, sanitise their res/ for Debian's aapt (v1, Android 10 framework), run aapt, write Robolectric's test_config."""
import sys, os, glob, re, shutil, zipfile, subprocess
base, target, pkg, fwres = sys.argv[1:5]
app_extra = sys.argv[5].split(':') if len(sys.argv) > 5 and sys.argv[5] else []
# library packages whose R class the project's own sources already hold keep that R (its ids are pinned in public.xml)
own_r = {os.path.relpath(os.path.dirname(f), os.path.join(base, 'src/main/java')).replace('/', '.') for f in glob.glob(os.path.join(base, 'src/main/java/**/R.java'), recursive=True)}
aarfiles = os.path.join(target, 'aar-files')
main = {os.path.basename(f) for f in glob.glob(aarfiles + '/main/*.aar')}
unp = os.path.join(target, 'aars'); resout = os.path.join(target, 'aar-res')
for d in (unp, resout): shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
classes = os.path.join(target, 'classes'); tclasses = os.path.join(target, 'test-classes')
extra = []
for f in sorted(glob.glob(aarfiles + '/test/*.aar')):
    name = os.path.basename(f)[:-4]; d = os.path.join(unp, name)
    zipfile.ZipFile(f).extractall(d)
    dest = classes if os.path.basename(f) in main else tclasses
    for j in glob.glob(d + '/classes.jar') + glob.glob(d + '/libs/*.jar'):
        zipfile.ZipFile(j).extractall(dest)
    if os.path.basename(f) in main and os.path.isdir(d + '/res') and os.listdir(d + '/res'):
        shutil.copytree(d + '/res', os.path.join(resout, name))
        m = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml', encoding='utf-8').read())
        if m.group(1) not in own_r: extra.append(m.group(1))
# --- sanitise for aapt 1 with an API-29 framework-res.apk
for d in glob.glob(resout + '/*/*'):
    m = re.search(r'-v(\d+)(-|$)', os.path.basename(d))
    if m and int(m.group(1)) > 29: shutil.rmtree(d)
macros = {}
for f in glob.glob(resout + '/*/values*/*.xml'):
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
        macros[m.group(1)] = m.group(2).strip()
NEWER_ATTRS = {'lStar': 16844359}   # android: attributes newer than API 29 used in declare-styleable, with their ids
newer_in = {}   # styleable name -> the newer android: attributes aapt can't take; put back into R after aapt
for f in glob.glob(resout + '/*/*/*.xml'):
    t = o = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
    for _ in range(3): t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
    t = re.sub(r'(<dimen name="[^"]+">)[0-9.]+%(</dimen>)', r'\g<1>0dp\2', t)
    for a in NEWER_ATTRS:
        for m in re.finditer(r'<declare-styleable name="([^"]+)">((?:(?!</declare-styleable>).)*<attr name="android:%s"[^>]*/>)' % a, t, re.S):
            newer_in.setdefault(m.group(1).replace('.', '_'), set()).add(a)
        t = re.sub(r'<attr name="android:%s"( format="[^"]*")?\s*/>' % a, '', t)
    if '/layout' in f: t = t.replace('"@id/', '"@+id/')
    if t != o: open(f, 'w', encoding='utf-8').write(t)
# --- aapt
gen = os.path.join(target, 'generated-sources', 'aapt'); shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen)
manifest = os.path.join(base, 'src/main/AndroidManifest.xml'); apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-S', os.path.join(base, 'src/main/res')]
for d in sorted(glob.glob(resout + '/*')): cmd += ['-S', d]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets): cmd += ['-A', assets]
cmd += ['-I', fwres, '--auto-add-overlay', '-F', apk]
extra += app_extra
if extra: cmd += ['--extra-packages', ':'.join(sorted(set(extra)))]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr); sys.exit(r.returncode)
# --- the libraries' code reads R.styleable.<Styleable>_android_<attr> of the newer attributes: add them back, in id order
for rj in glob.glob(gen + '/**/R.java', recursive=True):
    t = o = open(rj, encoding='utf-8').read()
    for sty, attrs in newer_in.items():
        m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % sty, t)
        if not m: continue
        old = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        new = sorted(old + [NEWER_ATTRS[a] for a in attrs])
        t = t.replace(m.group(0), 'public static final int[] %s = {%s};' % (sty, ', '.join('0x%08x' % x for x in new)))
        t = re.sub(r'(public static final int %s_(\w+)\s*=\s*)(\d+);' % sty, lambda f: f.group(1) + str(new.index(old[int(f.group(3))])) + ';', t)
        t = t.replace(m.group(0)[:0] + 'public static final int[] %s = {' % sty, ''.join('public static final int %s_android_%s = %d;\n        ' % (sty, a, new.index(NEWER_ATTRS[a])) for a in attrs) + 'public static final int[] %s = {' % sty, 1)
    if t != o: open(rj, 'w', encoding='utf-8').write(t)
# --- Robolectric: binary resources from the aapt-made apk
cfg = os.path.join(tclasses, 'com/android/tools/test_config.properties'); os.makedirs(os.path.dirname(cfg), exist_ok=True)
open(cfg, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' % (manifest, apk, assets, pkg))
print('android_prepare: %d AARs, %d res packages, R.java in %s' % (len(glob.glob(unp + '/*')), len(extra), gen))
