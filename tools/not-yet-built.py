#!/usr/bin/env python3
"""Keeps pom.xml's not-yet-built list. Run from the project's root:
    python3 tools/not-yet-built.py [path ...]   (paths relative to src/main/java, or starting with src/main/java)
Takes the given first-commit files off the list, so they join the build, and writes each directory whose
files are all still waiting as dir/*, so that a new file added to such a directory is built too.
With no paths it only rewrites the list in that form."""
import os, sys, re, subprocess
root='src/main/java'
first=subprocess.run("git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD) src/main/java",shell=True,capture_output=True,text=True).stdout.split()
first={os.path.relpath(p,root) for p in first}
pom=open('pom.xml').read()
m=re.search(r"(<!-- not-yet-built[^\n]*\n\s*<excludes>\n)(.*?)(\n\s*</excludes>)",pom,re.S)
entries=re.findall(r"<exclude>([^<]*)</exclude>",m.group(2))
excl=set()
for e in entries:
    if e.endswith('/*'):
        d=e[:-2]
        excl|={f for f in first if os.path.dirname(f)==d}
    else: excl.add(e)
for a in sys.argv[1:]:
    a=os.path.relpath(a,root) if a.startswith(root) else a
    if a not in excl: print('note: not in list:',a)
    excl.discard(a)
excl={f for f in excl if os.path.exists(os.path.join(root,f))}
lines=[]
bydir={}
for f in sorted(excl): bydir.setdefault(os.path.dirname(f),[]).append(f)
for d,fs in sorted(bydir.items()):
    cur=[x for x in os.listdir(os.path.join(root,d)) if os.path.isfile(os.path.join(root,d,x))]
    if len(cur)==len(fs): lines.append(d+'/*')
    else: lines+=fs
body="\n".join(f"                    <exclude>{l}</exclude>" for l in lines)
pom=pom[:m.start(2)]+body+pom[m.end(2):]
open('pom.xml','w').write(pom)
print(len(excl),'files not yet built,',len(lines),'entries')
