#!/usr/bin/env python3
"""Build step: rewrites the support-library class names in the .class files under the given folders
to their androidx names, as the Android build's jetifier does for a library built against the
support library (SmartRefreshLayout's kernel). Only the constant pool's strings change."""
import os
import re
import struct
import sys

MAP = [
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/annotation/", "androidx/annotation/"),
]
PATTERN = re.compile("|".join(re.escape(old) for old, _ in MAP))
NEW = dict(MAP)
# Bytes after the tag of each constant kind other than a string (tag 1).
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out = bytearray(data[:10])
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            # latin-1 keeps every byte of the modified UTF-8 as it is; class names are ASCII.
            text = PATTERN.sub(lambda m: NEW[m.group(0)], data[i + 3:i + 3 + length].decode("latin-1"))
            raw = text.encode("latin-1")
            out += b"\x01" + struct.pack(">H", len(raw)) + raw
            i += 3 + length
            n += 1
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
            n += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


for folder in sys.argv[1:]:
    for root, _, files in os.walk(folder):
        for name in files:
            if name.endswith(".class"):
                path = os.path.join(root, name)
                with open(path, "rb") as f:
                    data = f.read()
                new = rewrite(data)
                if new != data:
                    with open(path, "wb") as f:
                        f.write(new)
