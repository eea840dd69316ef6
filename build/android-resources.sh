#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class paths) and runs Debian's aapt,
# which makes R for the app, com.valrador.mdcommon and each library package.
# Arguments: <src/main> <framework-res.apk> <target>
set -euo pipefail
main=$1; framework=$2; target=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"
res_args=()
packages=(com.valrador.mdcommon)
unpack() { # <aar> <classes dir>
  local aar=$1 dir=${1%.aar}
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
  for jar in "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aar/*.aar; do
  name=$(basename "$aar")
  if [ ! -f "$target/aar/$name" ]; then unpack "$aar" "$target/test-classes"; fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/aapt/resources.ap_" \
  --output-text-symbols "$target/aapt"
