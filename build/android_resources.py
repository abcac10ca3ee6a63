#!/usr/bin/env python3
"""Build step run by Maven at initialize: unpacks the resolved AARs, runs Debian's aapt once over the
app's res and theirs (R.java for every package, plus the resource package Robolectric loads), writes
Robolectric's test_config.properties.

usage: android_resources.py TARGET_DIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

R_PACKAGES = ['velrato.virtuagym.client.android', 'velrato.android.coaching',
              'velrato.android.features.ui.activity', 'com.brightcove.cast']
APP_ID = 'velrato.android.virtuagym.pro.sport'


def rewrite_res(res):
    """aapt v1 can't read three constructs that aapt2 takes; rewrite them in the unpacked copy."""
    for folder, _, files in os.walk(res):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(folder, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<declare-styleable.*?</declare-styleable>',
                         lambda m: re.sub(r'<attr[^>]*name="android:[^>]*>',
                                          lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0)),
                         new, flags=re.S)
            if os.path.basename(folder).startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(new)


def main():
    target, framework = sys.argv[1], sys.argv[2]
    base = os.path.dirname(os.path.abspath(target))

    with open(os.path.join(target, 'aars.txt')) as f:
        aars = [p for p in f.read().strip().split(os.pathsep) if p]
    res_dirs, packages = [], []
    for aar in aars:
        out = os.path.join(target, 'aars', os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                for member in z.namelist():
                    if member.startswith('res/') or member == 'AndroidManifest.xml':
                        z.extract(member, out)
            if os.path.isdir(os.path.join(out, 'res')):
                rewrite_res(os.path.join(out, 'res'))
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

    gen = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
           '-S', os.path.join(base, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', gen, '-F', apk, '--extra-packages',
            ':'.join(dict.fromkeys(R_PACKAGES + [p for p in packages if p != APP_ID]))]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, 'generated-test-resources', 'android', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={APP_ID}\n')


if __name__ == '__main__':
    main()
