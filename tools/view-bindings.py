#!/usr/bin/env python3
"""Writes the view-binding classes that the Android Gradle plugin would generate, one per layout in
src/main/res/layout: class FragmentMainBinding for fragment_main.xml, with a field for each view that has an id,
getRoot(), inflate() and bind(). Each class goes into every package whose code imports it (else into the app's
databinding package). Usage: view-bindings.py <app R package> <output source dir>"""
import os, re, sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
app_package, out = sys.argv[1], sys.argv[2]
layouts = sorted(f[:-4] for f in os.listdir('src/main/res/layout') if f.endswith('.xml'))
camel = lambda name, first: ''.join(p[:1].upper() + p[1:] for p in name.split('_')) if first else \
    (lambda c: c[:1].lower() + c[1:])(camel(name, True))
sources = ''.join(open(os.path.join(d, f), errors='replace').read()
                  for top in ('src/main/java', 'stubs') for d, _, fs in os.walk(top) for f in fs if f.endswith(('.kt', '.java')))


def packages(layout):
    cls = camel(layout, True) + 'Binding'
    return sorted(set(re.findall(r'import\s+([\w.]+)\.' + cls + r'\b', sources))) or [app_package + '.databinding']


def view_type(tag):
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewStub', 'SurfaceView', 'TextureView'):
        return 'android.view.' + tag
    return 'android.webkit.WebView' if tag == 'WebView' else 'android.widget.' + tag


def binding(layout, package):
    root = ET.parse(f'src/main/res/layout/{layout}.xml').getroot()
    merge = root.tag == 'merge'
    root_type = 'android.view.View' if merge else view_type(root.get('class', root.tag) if root.tag == 'view' else root.tag)
    fields = []  # (type, name, expression)
    for view in root.iter():
        ref = view.get(ANDROID + 'id', '')
        if not re.match(r'@\+?id/', ref):
            continue
        name, view_id = camel(ref.split('/')[1], False), 'R.id.' + ref.split('/')[1]
        if view.tag == 'include':
            included = view.get('layout').split('/')[1]
            cls = packages(included)[0] + '.' + camel(included, True) + 'Binding'
            fields.append((cls, name, f'{cls}.bind(rootView.findViewById({view_id}))'))
        elif view.tag != 'fragment':
            typ = view_type(view.get('class', view.tag) if view.tag == 'view' else view.tag)
            fields.append((typ, name, f'({typ}) rootView' if view is root else f'({typ}) rootView.findViewById({view_id})'))
    cls = camel(layout, True) + 'Binding'
    inflate = f'''  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{
    inflater.inflate(R.layout.{layout}, parent);
    return bind(parent);
  }}''' if merge else f'''  public static {cls} inflate(LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{
    View root = inflater.inflate(R.layout.{layout}, parent, false);
    if (attachToParent) {{
      parent.addView(root);
    }}
    return bind(root);
  }}'''
    nl = '\n'
    return f'''// Generated from res/layout/{layout}.xml by tools/view-bindings.py.
package {package};

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import {app_package}.R;

public final class {cls} implements ViewBinding {{
  private final {root_type} rootView;
{nl.join(f"{nl}  public final {t} {n};" for t, n, _ in fields)}

  private {cls}({', '.join([f'{root_type} rootView'] + [f'{t} {n}' for t, n, _ in fields])}) {{
    this.rootView = rootView;
{nl.join(f"    this.{n} = {n};" for _, n, _ in fields)}
  }}

  @Override
  public {root_type} getRoot() {{
    return rootView;
  }}

{inflate}

  public static {cls} bind(View rootView) {{
    return new {cls}({', '.join([f'({root_type}) rootView'] + [e for _, _, e in fields])});
  }}
}}
'''


for layout in layouts:
    for package in packages(layout):
        directory = os.path.join(out, *package.split('.'))
        os.makedirs(directory, exist_ok=True)
        with open(os.path.join(directory, camel(layout, True) + 'Binding.java'), 'w') as f:
            f.write(binding(layout, package))
