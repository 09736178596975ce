#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aars, puts their
# classes on the class path, compiles src/main/res with the AARs' res through Debian's aapt into
# R classes and target/resources.ap_, and tells Robolectric where the manifest and resources are.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t="$PWD/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # unpack <aar> <dir> <classes dir>
    mkdir -p "$2"
    unzip -q -o "$1" -d "$2"
    [ -f "$2/classes.jar" ] && unzip -q -o "$2/classes.jar" -d "$3" -x 'META-INF/*' > /dev/null 2>&1
    for jar in "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$3" -x 'META-INF/*' > /dev/null 2>&1
    done
    return 0
}

res_args=()
packages=()
for aar in "$t"/aars/main/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$t/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt (v1) takes <item type="id" name="x"/>, not the <id name="x"/> shorthand.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/aars/test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$t/aar-test/$(basename "$aar" .aar)" "$t/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.qualera.armcode
PROPS
