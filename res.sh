#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that it copied into target/aar (main) and
# target/aar-test (test only), puts their classes on the class path, and compiles the app's and
# the libraries' resources with aapt into com.radio4ne.R, each library's R and
# target/resources.ap_, which Robolectric loads.
set -e
t=target
res=(-S src/main/res)
pkgs=
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
	name=$(basename $aar .aar)
	out=$t/classes
	if [[ $aar == $t/aar-test/* ]]; then
		[ -e $t/aar/$name.aar ] && continue
		out=$t/test-classes
	fi
	d=$t/unpacked/$name
	mkdir -p $d $out
	unzip -qo $aar -d $d
	[ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
	if [ $out = $t/classes ] && [ -d $d/res ]; then
		# aapt v1 refuses a format on a framework attribute (constraintlayout declares them).
		v=$d/res/values/values.xml
		[ ! -f $v ] || sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' $v
		res+=(-S $d/res)
		pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
	fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
	-J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${pkgs#:}
