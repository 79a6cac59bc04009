#!/usr/bin/env bash
# 解包 aar，用 aapt 生成 R 与 resources.ap_，并把 aar 的 classes.jar 放到编译/测试的 classes 目录。
# 用法: aars.sh <target 目录> <framework-res.apk> <android-all.jar>
set -euo pipefail
target=$1 framework=$2 androidall=$3
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aars
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

main=$(tr ':' '\n' < "$target/aars-main.txt" | sort -u)
tests=$(tr ':' '\n' < "$target/aars-test.txt" | sort -u | grep -vxF -f <(echo "$main") || true)

unpack() { # aar 解包到 $work/<名字>，修正 aapt v1 不认的写法
    local aar=$1 dir=$work/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    echo "$dir"
}

classes() { # classes.jar 与 libs/*.jar 解到 $2
    local dir=$1 out=$2
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    return 0
}

resdirs=() packages=()
for aar in $main; do
    dir=$(unpack "$aar")
    classes "$dir" "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $dir != */material-* ]]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $tests; do
    classes "$(unpack "$aar")" "$target/test-classes"
done

ap=$target/resources.ap_
if [ ! -f "$ap" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$ap" | head -1)" ]; then
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
        -S "$base/src/main/res" "${resdirs[@]}" --extra-packages "$extra" \
        -J "$target/generated-sources/r" -F "$ap"
fi

# 供单独编译检查用的类路径
echo "$target/classes:$androidall:$(cat "$target/jars.txt")" > "$target/cp.txt"
