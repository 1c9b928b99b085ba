#!/bin/bash
# Builds each stubs/native/<Name>.c into <out>/lib<Name>.so: the JNI libraries that stand in for
# the app's native ones. A line "// libs: ..." in a .c file names what it links against.
set -e
out=$1
mkdir -p "$out"
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in "$(dirname "$0")"/*.c; do
  [ -e "$c" ] || continue
  name=$(basename "$c" .c)
  libs=$(sed -n 's|^// libs: ||p' "$c")
  if [ ! "$out/lib$name.so" -nt "$c" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c" $libs
  fi
done
