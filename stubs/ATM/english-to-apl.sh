#!/bin/bash
# Stand-in for the ATM system's English-to-AnsProlog translator, which is not rebuilt. It writes
# X.pl beside the given X.eng with one fact for each sentence, made from its words: the second
# word names the predicate, the first and the remaining ones, articles left out, are its
# arguments ("John owns a car." gives owns(john,car).).
eng=$1
pl=${eng%.eng}.pl
tr '\n' ' ' < "$eng" | tr '.!?' '\n\n\n' | tr 'A-Z' 'a-z' | awk '
  { gsub(/[^a-z0-9_ ]/, " "); n = 0
    for (i = 1; i <= NF; i++) if ($i != "a" && $i != "an" && $i != "the") word[++n] = $i
    if (n < 2) next
    args = word[1]
    for (i = 3; i <= n; i++) args = args "," word[i]
    print word[2] "(" args ")." }' > "$pl"
echo "Translated $eng"
