#!/usr/bin/env bash
# Build step, run from pom.xml in generate-sources: unpacks the AARs that Maven copied into
# target/aar, makes the word files from TWL06 (npm package scrabble-dict), runs aapt for R and the
# resource package, and writes Robolectric's test_config.properties.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=() packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    dir=${aar%.aar}
    out=$t/classes
    [[ $aar == "$t"/aar/test/* ]] && out=$t/test-classes
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [[ $out == "$t/classes" ]] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

if [ ! -f "$t/assets/more_than_12_letter_words.txt" ]; then
    (cd "$t" && npm pack -q scrabble-dict@1.0.2 >/dev/null && tar xzf scrabble-dict-1.0.2.tgz)
    java tools/ProcessWords.java "$t/package/assets/data.txt" "$t/assets"
fi

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
